/*
 * Shows two off-road figures read from a string list under the arguments key "offRoad": entry 0
 * goes to the approach view and entry 1 to the departure view of off_road_fragment. The list must
 * hold at least two entries and must be set as an argument before the view is created. The
 * fragment slides down as it enters and up as it leaves, like the other fragments here.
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

public class OffRoadSpecifications extends Fragment {
    TextView approach,departure;
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return enter ? MoveAnimation.create(MoveAnimation.DOWN, enter, 200)
                : MoveAnimation.create(MoveAnimation.UP, enter,200);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstaceState){

        View view = inflater.inflate(R.layout.off_road_fragment,container,false);
        ArrayList<String> offRoadList = this.getArguments().getStringArrayList("offRoad");

        approach = (TextView)view.findViewById(R.id.approach);
        departure= (TextView)view.findViewById(R.id.departure);
        approach.setText(offRoadList.get(0));
        departure.setText(offRoadList.get(1));

        return view;
    }
}
