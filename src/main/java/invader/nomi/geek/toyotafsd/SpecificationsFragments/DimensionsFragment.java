/*
 * Fills twelve text views of the dimension_fragment layout from the string list stored under
 * "dimension" in the arguments, each view taking a fixed index. The list therefore needs at least
 * twelve entries, indices 0 to 11, and a shorter list throws IndexOutOfBoundsException. Its order
 * must match the mapping below rather than the field order. The animations match the other
 * specification fragments: slide down on enter, up on exit, 200 ms each.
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

public class DimensionsFragment extends Fragment {


    TextView volume, wheelBase, turningRadius, luggageCapacity, tread, minimumRunnningRadius, grossVehicleWeight, overhang, curbVehicleWeight, interior, deckInside, bodyType;

    /**
     * Public no-argument constructor that Android needs to recreate the fragment; the data arrives
     * through the arguments instead.
     */
    public DimensionsFragment() {
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // enter is true when the fragment is being added or shown and false when it leaves, so it
        // picks both the direction and the kind of motion.
        return enter ? MoveAnimation.create(MoveAnimation.DOWN, enter, 200) : MoveAnimation.create(MoveAnimation.UP, enter, 200);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dimension_fragment, container, false);
        ArrayList<String> dimensionDetails = getArguments().getStringArrayList("dimension");
        volume = view.findViewById(R.id.volume);
        wheelBase = view.findViewById(R.id.wheel_base);
        turningRadius = view.findViewById(R.id.turning_radius);
        luggageCapacity = view.findViewById(R.id.luggage);
        tread = view.findViewById(R.id.tread);
        minimumRunnningRadius = view.findViewById(R.id.running_radius);
        grossVehicleWeight = view.findViewById(R.id.vehicle_weight);
        overhang = view.findViewById(R.id.overhang);
        curbVehicleWeight = view.findViewById(R.id.curb_vehicle_weight);
        interior = view.findViewById(R.id.interior_size);
        deckInside = view.findViewById(R.id.inisde_size);
        bodyType = view.findViewById(R.id.body_type);


        // Indices do not follow the field order: 1 feeds luggage capacity, 2 turning radius and 3
        // wheel base. A producer of the list must follow these positions, not the declaration
        // order.
        volume.setText(dimensionDetails.get(0).toString());
        wheelBase.setText(dimensionDetails.get(3).toString());
        turningRadius.setText(dimensionDetails.get(2).toString());
        luggageCapacity.setText(dimensionDetails.get(1).toString());
        tread.setText(dimensionDetails.get(4).toString());
        minimumRunnningRadius.setText(dimensionDetails.get(5).toString());
        grossVehicleWeight.setText(dimensionDetails.get(6).toString());
        overhang.setText(dimensionDetails.get(7).toString());
        curbVehicleWeight.setText(dimensionDetails.get(8).toString());
        interior.setText(dimensionDetails.get(9).toString());
        deckInside.setText(dimensionDetails.get(10).toString());
        bodyType.setText(dimensionDetails.get(11).toString());

        return view;
    }
}
