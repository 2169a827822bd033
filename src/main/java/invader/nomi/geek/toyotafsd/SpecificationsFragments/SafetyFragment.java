/*
 * Shows a vehicle's safety specification by inflating safety_fragment, binding 25 text views by id
 * and copying the string list under the arguments key "safety" into them, index 0 through 24 in
 * declaration order. The list must hold at least 25 entries and must be set as an argument before
 * the view is created; extra entries are ignored. Entry and exit use the same downward and upward
 * MoveAnimation slide as the other fragments here.
 */
package invader.nomi.geek.toyotafsd.SpecificationsFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.labo.kaji.fragmentanimations.MoveAnimation;

import invader.nomi.geek.toyotafsd.R;

import java.util.ArrayList;

public class SafetyFragment extends Fragment {
    /**
     * Package-private references into the current layout, set in onCreateView. doorTrim here is
     * bound to R.id.door_trim_reflectore and mountStopLamp to R.id.mount_steel_lamp, so search by
     * id rather than by field name when editing the layout.
     */
    TextView srsAirbag,seatBelt,immobilizer,mountStopLamp,fogLamps,keyReminder,lightOnWarning,injurySeat,goaBody,seatBeltWarning;
    TextView collisisionSafetyBody,vehicleStabilityControl,backMonitor,childIsofix,shiftLockSystem,doorTrim,childRestraint,clutchSafety;
    TextView vehicleSecuritySystem,activeTraction,hillStart,crawlControl,multiTerrain,doorAjar,fireExtinguisher;


    /**
     * Slides the view down as it enters and up as it leaves, passing enter through to
     * MoveAnimation with a duration argument of 200; transit and nextAnim are unused.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return enter ? MoveAnimation.create(MoveAnimation.DOWN, enter, 200)
                : MoveAnimation.create(MoveAnimation.UP, enter,200);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.safety_fragment,container,false);

        // Each id must exist in safety_fragment as a TextView. A missing id leaves its field null,
        // and its setText below throws.
        srsAirbag = (TextView)view.findViewById(R.id.srs_airbag);
        seatBelt = (TextView)view.findViewById(R.id.seat_belt);
        immobilizer = (TextView)view.findViewById(R.id.immobilizer);
        mountStopLamp =(TextView)view.findViewById(R.id.mount_steel_lamp);
        fogLamps = (TextView)view.findViewById(R.id.fog_lamps);
        keyReminder = (TextView)view.findViewById(R.id.key_reminder);
        lightOnWarning = (TextView)view.findViewById(R.id.light_on_Warning);
        injurySeat = (TextView)view.findViewById(R.id.injury_seat);
        goaBody = (TextView)view.findViewById(R.id.goa_body);
        seatBeltWarning = (TextView)view.findViewById(R.id.seat_belt_warning);
        collisisionSafetyBody = (TextView)view.findViewById(R.id.collision_body);
        vehicleStabilityControl = (TextView)view.findViewById(R.id.vehicle_stability);
        backMonitor = (TextView)view.findViewById(R.id.back_monitor_guide);
        childIsofix = (TextView)view.findViewById(R.id.child_isofix);
        shiftLockSystem = (TextView)view.findViewById(R.id.shiftlock_system);
        doorTrim = (TextView)view.findViewById(R.id.door_trim_reflectore);
        childRestraint = (TextView)view.findViewById(R.id.child_restraint);
        clutchSafety = (TextView)view.findViewById(R.id.clutch_safety);
        vehicleSecuritySystem = (TextView)view.findViewById(R.id.vehicle_security_system);
        activeTraction = (TextView)view.findViewById(R.id.traction_control);
        hillStart = (TextView)view.findViewById(R.id.hillstart_control);
        crawlControl = (TextView)view.findViewById(R.id.crawl_control);
        multiTerrain = (TextView)view.findViewById(R.id.multiterrain_control);
        doorAjar = (TextView)view.findViewById(R.id.door_Ajar_warning);
        fireExtinguisher = (TextView)view.findViewById(R.id.fire_extinguisher);

        // Reading the arguments after the lookups does not change the result, since nothing
        // touches the list until the setText calls. A bundle without the "safety" key gives null
        // here.
        ArrayList<String> safetyList = this.getArguments().getStringArrayList("safety");

        // Indices run from 0 to 24 in the same order as the lookups. Adding a row means adding a
        // field, a lookup and the next index, and the producer of the list must put its entry at
        // that same position.
        srsAirbag.setText(safetyList.get(0).toString());
        seatBelt.setText(safetyList.get(1).toString());
        immobilizer.setText(safetyList.get(2).toString());
        mountStopLamp.setText(safetyList.get(3).toString());
        fogLamps.setText(safetyList.get(4).toString());
        keyReminder.setText(safetyList.get(5).toString());
        lightOnWarning.setText(safetyList.get(6).toString());
        injurySeat.setText(safetyList.get(7).toString());
        goaBody.setText(safetyList.get(8).toString());
        seatBeltWarning.setText(safetyList.get(9).toString());
        collisisionSafetyBody.setText(safetyList.get(10).toString());
        vehicleStabilityControl.setText(safetyList.get(11).toString());
        backMonitor.setText(safetyList.get(12).toString());
        childIsofix.setText(safetyList.get(13).toString());
        shiftLockSystem.setText(safetyList.get(14).toString());
        doorTrim.setText(safetyList.get(15).toString());
        childRestraint.setText(safetyList.get(16).toString());
        clutchSafety.setText(safetyList.get(17).toString());
        vehicleSecuritySystem.setText(safetyList.get(18).toString());
        activeTraction.setText(safetyList.get(19).toString());
        hillStart.setText(safetyList.get(20).toString());
        crawlControl.setText(safetyList.get(21).toString());
        multiTerrain.setText(safetyList.get(22).toString());
        doorAjar.setText(safetyList.get(23).toString());
        fireExtinguisher.setText(safetyList.get(24).toString());

        return view;
    }
}
