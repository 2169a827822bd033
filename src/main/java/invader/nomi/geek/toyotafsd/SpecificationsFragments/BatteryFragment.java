/*
 * Shows three battery and motor values, passed in the fragment's arguments under the key
 * "battery", in the text views of the battery_fragment layout. onCreateView reads the list, so the
 * arguments must be set before the view is created and the list must hold at least three entries,
 * or it throws. Entering slides the fragment down and leaving slides it up, each over 200 ms.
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

public class BatteryFragment extends Fragment {


    TextView motorOutput, torqueOutput, batteryType;

    /**
     * Android recreates fragments through a public no-argument constructor, so the data has to
     * travel in the arguments Bundle, not in constructor parameters.
     */
    public BatteryFragment() {
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return enter ? MoveAnimation.create(MoveAnimation.DOWN, enter, 200) : MoveAnimation.create(MoveAnimation.UP, enter, 200);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.battery_fragment, container, false);
        ArrayList<String> batteryDetails = getArguments().getStringArrayList("battery");
        motorOutput = view.findViewById(R.id.motor_output);
        torqueOutput = view.findViewById(R.id.motor_torque);
        batteryType = view.findViewById(R.id.battery_type);

        // Position 0 is motor output, 1 torque and 2 battery type; whoever builds the list must
        // keep this order.
        motorOutput.setText(batteryDetails.get(0).toString());
        torqueOutput.setText(batteryDetails.get(1).toString());
        batteryType.setText(batteryDetails.get(2).toString());
        return view;

    }
    }
