/*
 * Displays fifteen engine values from the arguments list under "engine" in the engine_fragment
 * layout, with indices 0 through 14 each going to one text view. All views are looked up first,
 * then the list is read and the views are filled in one pass. A missing key or a list with fewer
 * than fifteen entries makes onCreateView throw before the view is returned. The fragment slides
 * down on enter and up on exit, 200 ms each.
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

public class EngineFragment extends Fragment {

    TextView displacement, engineCode, engineType, fuelSupplySystem, valveTrain, accousticControlSystem, maxOutput, maxTorque, throttleControl, fuelType, maxSpeed, exhuastEmission, interCooler, boreStroke, compressionRatio;
    /**
     * Keeps the list from the most recent onCreateView call; each new view creation replaces it.
     */
    ArrayList<String> engineList;

    /**
     * Required public no-argument constructor; Android uses it when it restores the fragment, so
     * the list comes from the arguments.
     */
    public EngineFragment() {
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // MoveAnimation.create receives enter as well as the direction, so it builds either the
        // entering or the leaving motion.
        return enter ? MoveAnimation.create(MoveAnimation.DOWN, enter, 200) : MoveAnimation.create(MoveAnimation.UP, enter, 200);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.engine_fragment, container, false);
        displacement = view.findViewById(R.id.displacement);
        engineCode = view.findViewById(R.id.engine_code);
        engineType = view.findViewById(R.id.engine_type);
        fuelSupplySystem = view.findViewById(R.id.fuel_supply);
        valveTrain = view.findViewById(R.id.valve_train);
        accousticControlSystem = view.findViewById(R.id.accoustic_control);
        maxOutput = view.findViewById(R.id.max_output);
        maxTorque = view.findViewById(R.id.torque);
        throttleControl = view.findViewById(R.id.throttle);
        fuelType = view.findViewById(R.id.fuel_type);
        maxSpeed = view.findViewById(R.id.max_speed);
        exhuastEmission = view.findViewById(R.id.emission_standard);
        interCooler = view.findViewById(R.id.intercooler);
        boreStroke = view.findViewById(R.id.bore_stroke);
        compressionRatio = view.findViewById(R.id.compression);
        // getStringArrayList returns null when the key is absent or holds another type, and the
        // first get would then throw NullPointerException.
        engineList = getArguments().getStringArrayList("engine");
        displacement.setText(engineList.get(0).toString());

        engineCode.setText(engineList.get(1).toString());
        engineType.setText(engineList.get(2).toString());
        // Indices 3 and 4 are crossed relative to the views: fuel supply reads 4 and valve train
        // reads 3. The list must therefore put valve train before fuel supply.
        fuelSupplySystem.setText(engineList.get(4).toString());
        valveTrain.setText(engineList.get(3).toString());
        accousticControlSystem.setText(engineList.get(5).toString());
        maxOutput.setText(engineList.get(6).toString());
        maxTorque.setText(engineList.get(7).toString());
        throttleControl.setText(engineList.get(8).toString());
        fuelType.setText(engineList.get(9).toString());
        maxSpeed.setText(engineList.get(10).toString());
        exhuastEmission.setText(engineList.get(11).toString());
        interCooler.setText(engineList.get(12).toString());
        boreStroke.setText(engineList.get(13).toString());
        compressionRatio.setText(engineList.get(14).toString());
        return view;
    }
}
