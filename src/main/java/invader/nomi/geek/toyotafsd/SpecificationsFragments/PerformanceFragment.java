/*
 * Shows a vehicle's performance specification: onCreateView inflates performance_fragment, binds
 * 22 text views by id, then fills them from a string list stored under the arguments key
 * "performance". Each view takes a fixed position in that list, so the list's producer and this
 * method must keep the same order. The fragment slides down when it enters and up when it leaves
 * through onCreateAnimation.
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

public class PerformanceFragment extends Fragment {

    /**
     * Views of the inflated layout, assigned in onCreateView. Field names do not follow the id
     * names in every case, such as kineticDynamic for R.id.kdss and gearRatio for
     * R.id.differential_gear_ratio.
     */
    TextView sportsMode,antiLock,brakes,brakeDistribution,transmission,paddleShift,cruiseControl;
    TextView suspenson,steeringSystem,tyreSize,wheelType,tankCapacity,differnetialLock,driveModes;
    TextView stabilizerBar,transmissionCode,transmissionType,brakeControl,transferSystem,transferType;
    TextView kineticDynamic,gearRatio;

    /**
     * Chooses MoveAnimation DOWN on enter and UP on exit, with the same duration argument of 200,
     * and ignores transit and nextAnim.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return enter ? MoveAnimation.create(MoveAnimation.DOWN, enter, 200)
                : MoveAnimation.create(MoveAnimation.UP, enter,200);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.performance_fragment,container,false);

        // The lookups must finish before any setText below. An id missing from
        // performance_fragment leaves its field null, and that view's setText then throws.
        sportsMode =(TextView)view.findViewById(R.id.sports_mode);
        antiLock = (TextView)view.findViewById(R.id.antilock_break_system);
        brakes = (TextView)view.findViewById(R.id.brakes);
        brakeDistribution = (TextView)view.findViewById(R.id.brake_distribution);
        transmission = (TextView)view.findViewById(R.id.transmission);
        paddleShift = (TextView)view.findViewById(R.id.paddle_shift);
        cruiseControl = (TextView)view.findViewById(R.id.cruise_control);
        suspenson = (TextView)view.findViewById(R.id.suspension);
        steeringSystem = (TextView)view.findViewById(R.id.steering_system);
        tyreSize = (TextView)view.findViewById(R.id.tyre_size);
        wheelType = (TextView)view.findViewById(R.id.wheel_type);
        tankCapacity = (TextView)view.findViewById(R.id.fuel_tank_capacity);
        differnetialLock = (TextView)view.findViewById(R.id.rear_differential_lock);
        driveModes = (TextView)view.findViewById(R.id.drive_modes);
        stabilizerBar = (TextView)view.findViewById(R.id.stabilizer_bar);
        transmissionCode= (TextView)view.findViewById(R.id.transmission_code);
        transmissionType = (TextView)view.findViewById(R.id.transmission_type);
        brakeControl = (TextView)view.findViewById(R.id.brake_control);
        transferSystem = (TextView)view.findViewById(R.id.transfer_system);
        transferType = (TextView) view.findViewById(R.id.transfer_type);
        kineticDynamic = (TextView)view.findViewById(R.id.kdss);
        gearRatio = (TextView)view.findViewById(R.id.differential_gear_ratio);

        // Requires a list of at least 22 strings; a null bundle or a missing key throws on the
        // first get. Entries are read upward from index 0, so with, say, 10 entries the views for
        // indices 0 to 9 receive text and get(10) then throws IndexOutOfBoundsException.
        ArrayList<String> performance = this.getArguments().getStringArrayList("performance");
        antiLock.setText(performance.get(0).toString());
        brakes.setText(performance.get(1).toString());
        brakeDistribution.setText(performance.get(2).toString());
        transmission.setText(performance.get(3).toString());
        paddleShift.setText(performance.get(4).toString());
        cruiseControl.setText(performance.get(5).toString());
        suspenson.setText(performance.get(6).toString());
        steeringSystem.setText(performance.get(7).toString());
        tyreSize.setText(performance.get(8).toString());
        wheelType.setText(performance.get(9).toString());
        tankCapacity.setText(performance.get(10).toString());
        differnetialLock.setText(performance.get(11).toString());
        driveModes.setText(performance.get(12).toString());
        stabilizerBar.setText(performance.get(13).toString());
        transmissionCode.setText(performance.get(14).toString());
        transmissionType.setText(performance.get(15).toString());
        brakeControl.setText(performance.get(16).toString());
        transferSystem.setText(performance.get(17).toString());
        transferType.setText(performance.get(18).toString());
        kineticDynamic.setText(performance.get(19).toString());
        gearRatio.setText(performance.get(20).toString());
        // sportsMode is looked up first but takes the last index, 21. Moving its entry in the list
        // means changing this index, not the lookup order.
        sportsMode.setText(performance.get(21).toString());

        return view;
    }
}
