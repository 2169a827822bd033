/*
 * Shows thirty-seven exterior equipment entries from the arguments list under "exterior" in the
 * exterior_fragment layout. Every text view is looked up first, then the list is read and element
 * i goes to one view for i from 0 to 36. The list must hold at least thirty-seven entries in that
 * order. Missing arguments, a missing key or a null element make onCreateView throw before the
 * view is returned. Entering slides down and leaving slides up, 200 ms each.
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

public class ExteriorFragment extends Fragment {

    /**
     * One text view per list position; each onCreateView reassigns them, so they always point into
     * the most recently inflated layout.
     */
    TextView frontRadiator, frontHeadLamps, rearLamps, outsideDoorHandles, colouredSideMirrors, retractableSide, sideViewMirrors, windShield, intermittentWindShield, mudFlaps, antenna,
            rearGarnish, frontFogLamps, rearFogLamps, rearSpoiler, tyreWheels, headLampCleaner, clearanceBackSonar, daytimeRunningLamp, tailLamps, sideStep, airSpats, mufflerCutter, doorBeltMoulding,
            deckGuard, rearGlass, tailGateHandle, sideBodyStripe, privacyGlass, headLampLeveling, bumper, roofTail, spareTyre, wheelCaps, centreDoor, fuelLid, sideSkirts;
    /**
     * Holds the list read by the latest onCreateView; a later call replaces it.
     */
    ArrayList<String> exterior;

    /**
     * Android recreates fragments through this public no-argument constructor, so all data must
     * come from the arguments Bundle.
     */
    public ExteriorFragment() {
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering transitions use DOWN and leaving ones use UP; 200 is the duration in
        // milliseconds passed to the animation.
        return enter ? MoveAnimation.create(MoveAnimation.DOWN, enter, 200) : MoveAnimation.create(MoveAnimation.UP, enter, 200);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager; container supplies only the
        // layout parameters for the inflated root.
        View view = inflater.inflate(R.layout.exterior_fragment, container, false);
        frontRadiator = view.findViewById(R.id.front_radiator);
        frontHeadLamps = view.findViewById(R.id.front_head_lamps);
        rearLamps = view.findViewById(R.id.rear_lamps);
        outsideDoorHandles = view.findViewById(R.id.outside_door_handles);
        colouredSideMirrors = view.findViewById(R.id.coloured_side_mirrors);
        retractableSide = view.findViewById(R.id.retractable_side_view_mirror);
        sideViewMirrors = view.findViewById(R.id.side_mirror_reverse_link);
        windShield = view.findViewById(R.id.windshield);
        intermittentWindShield = view.findViewById(R.id.windshield_wipers);
        mudFlaps = view.findViewById(R.id.mud_flaps);
        antenna = view.findViewById(R.id.antenna);
        rearGarnish = view.findViewById(R.id.rear_garnish);
        frontFogLamps = view.findViewById(R.id.front_fog_lamps);
        rearFogLamps = view.findViewById(R.id.rear_fog_lamps);
        rearSpoiler = view.findViewById(R.id.rear_spoiler);
        tyreWheels = view.findViewById(R.id.tyre_wheels);
        headLampCleaner = view.findViewById(R.id.headlamp_cleaner);
        clearanceBackSonar = view.findViewById(R.id.clearance_back_sonar);
        daytimeRunningLamp = view.findViewById(R.id.daytime_lamp);
        tailLamps = view.findViewById(R.id.tail_lamps);
        sideStep = view.findViewById(R.id.side_step);
        airSpats = view.findViewById(R.id.air_spats);
        mufflerCutter = view.findViewById(R.id.muffler_cutter);
        doorBeltMoulding = view.findViewById(R.id.doorBelt);
        deckGuard = view.findViewById(R.id.deck_guard);
        rearGlass = view.findViewById(R.id.rear_glass);
        tailGateHandle = view.findViewById(R.id.tailgate_handle);
        sideBodyStripe = view.findViewById(R.id.side_body_stripe);
        bumper = view.findViewById(R.id.bumper);
        headLampLeveling = view.findViewById(R.id.headlamp_leveling);
        privacyGlass = view.findViewById(R.id.privacy);
        roofTail = view.findViewById(R.id.roof_tail);
        spareTyre = view.findViewById(R.id.spare_tyre);
        wheelCaps = view.findViewById(R.id.wheel_caps);
        centreDoor = view.findViewById(R.id.centre_door);
        fuelLid = view.findViewById(R.id.fuel_lid);
        sideSkirts = view.findViewById(R.id.side_skirts);

        // getArguments returns null if no Bundle was set, and getStringArrayList returns null for
        // an absent key. Either case fails here or at the first get.
        exterior = getArguments().getStringArrayList("exterior");
        // toString on a String returns the same text, and a null element throws
        // NullPointerException here rather than setting empty text.
        frontRadiator.setText(exterior.get(0).toString());
        frontHeadLamps.setText(exterior.get(1).toString());
        rearLamps.setText(exterior.get(2).toString());
        outsideDoorHandles.setText(exterior.get(3).toString());
        colouredSideMirrors.setText(exterior.get(4).toString());
        retractableSide.setText(exterior.get(5).toString());
        sideViewMirrors.setText(exterior.get(6).toString());
        windShield.setText(exterior.get(7).toString());
        intermittentWindShield.setText(exterior.get(8).toString());
        mudFlaps.setText(exterior.get(9).toString());
        antenna.setText(exterior.get(10).toString());
        rearGarnish.setText(exterior.get(11).toString());
        frontFogLamps.setText(exterior.get(12).toString());
        rearFogLamps.setText(exterior.get(13).toString());
        rearSpoiler.setText(exterior.get(14).toString());
        tyreWheels.setText(exterior.get(15).toString());
        headLampCleaner.setText(exterior.get(16).toString());
        clearanceBackSonar.setText(exterior.get(17).toString());
        daytimeRunningLamp.setText(exterior.get(18).toString());
        tailLamps.setText(exterior.get(19).toString());
        sideStep.setText(exterior.get(20).toString());
        airSpats.setText(exterior.get(21).toString());
        mufflerCutter.setText(exterior.get(22).toString());
        doorBeltMoulding.setText(exterior.get(23).toString());
        deckGuard.setText(exterior.get(24).toString());
        rearGlass.setText(exterior.get(25).toString());
        tailGateHandle.setText(exterior.get(26).toString());
        sideBodyStripe.setText(exterior.get(27).toString());
        // Positions 28 to 30 go to bumper, head lamp leveling and privacy glass in that order,
        // following the lookup order, not the field declaration.
        bumper.setText(exterior.get(28).toString());
        headLampLeveling.setText(exterior.get(29).toString());
        privacyGlass.setText(exterior.get(30).toString());
        roofTail.setText(exterior.get(31).toString());
        spareTyre.setText(exterior.get(32).toString());
        wheelCaps.setText(exterior.get(33).toString());
        centreDoor.setText(exterior.get(34).toString());
        fuelLid.setText(exterior.get(35).toString());
        // Index 36 is the last position read; entries beyond it are ignored.
        sideSkirts.setText(exterior.get(36).toString());

        return view;
    }
}
