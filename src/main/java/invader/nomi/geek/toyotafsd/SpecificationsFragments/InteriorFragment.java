/*
 * Shows a vehicle's interior specification as text: the fragment inflates one layout, binds each
 * of its text views to a field, and fills every view from a single list of 64 strings passed in
 * the arguments bundle under the key "interior". Each string goes to one fixed view by its
 * position in that list, so the code that builds the list and this method must agree on the same
 * index order. The creating code has to set the arguments before the fragment manager calls
 * onCreateView, because nothing here checks for a missing bundle, key or entry. Entering and
 * leaving are animated as a slide with MoveAnimation.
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

public class InteriorFragment extends Fragment{
    /**
     * Package-private references to the text views of the inflated layout, one per specification
     * row. They are assigned in onCreateView and keep pointing at the views of the most recent
     * inflation. The order they are declared in does not match the list index order used below.
     */
    TextView speedoMeter,pushStart,powerACOutlet,carInfotainment,webCamera,roomLamp;
    TextView floorMats,rearReadingLamp,acHeater,rearCamera,frontCamera,speakers,sunroof;
    TextView multiInformationDisplay,outsideTemperatureDisplay,tachometer,economyMeter,wirelessKey,steeringWheel,steeringWheelSwitches;
    TextView seats,heightAdjustableDriverSeat,rearSeatReclining,rearHardSet,armsetWithCupHolders,illuminatedEntrySystem,powerWindows,centralDoorLocking;
    TextView interiorColorScheme,doorTrim,gearShiftLover,insideDoorHandles,footRest,rearCabinFloor,luggageTray,frontPersonalLamp,sunvisor,vanityMirror;
    TextView centreConsoleBox,powerOutlet,digitalClock,seatingCapacity,interiorColor,storageCapacity,startupSystem,smartEntrySystem,driveMoodSwitch;
    TextView evDrive,lumbarSuport,cupHolders,cabinScheme,windowViper,coatHook,shoppingHook,coolAndHeat,microphone,instrumentPanel,wirelessJackKnife;
    TextView sideDeofroester,rearArmset,headRest,accessory_connector,rearsetEntertainment,dualAC;

    /**
     * Returns a sliding animation for every fragment transition: a downward move when the fragment
     * enters (enter true) and an upward move when it leaves, both with a duration argument of 200.
     * transit and nextAnim are not consulted, so the animation chosen here does not depend on the
     * transaction's settings.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return enter ? MoveAnimation.create(MoveAnimation.DOWN, enter, 200)
                : MoveAnimation.create(MoveAnimation.UP, enter,200);
    }

    /**
     * Builds and fills the view in two passes: first every field is looked up by id in the freshly
     * inflated layout, then each field receives one string from the argument list. The lookups
     * must come first because the setText calls use the fields. If the layout lacks one of these
     * ids, findViewById yields null and the matching setText throws NullPointerException. The
     * returned view is what the fragment manager attaches to container.
     */
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initializing the view to inflated layout
        View view = inflater.inflate(R.layout.interior_fragment,container,false);

        // Each cast assumes the element with that id in interior_fragment is a TextView or a
        // subclass of it; any other view type throws ClassCastException here.
        speedoMeter =(TextView)view.findViewById(R.id.speedometer);
        pushStart = (TextView)view.findViewById(R.id.push_start);
        powerACOutlet = (TextView)view.findViewById(R.id.power_outlet_ac);
        carInfotainment = (TextView)view.findViewById(R.id.car_infotainment);
        webCamera = (TextView)view.findViewById(R.id.web_camera);
        roomLamp = (TextView)view.findViewById(R.id.room_lamp);
        floorMats = (TextView)view.findViewById(R.id.floor_mats);
        rearReadingLamp = (TextView) view.findViewById(R.id.rear_reading_lamps);
        acHeater = (TextView) view.findViewById(R.id.ac_heater);
        rearCamera = (TextView)view.findViewById(R.id.rear_camera);
        frontCamera = (TextView)view.findViewById(R.id.front_camera);
        speakers = (TextView)view.findViewById(R.id.speakers);
        sunroof = (TextView)view.findViewById(R.id.sunroof);
        multiInformationDisplay = (TextView)view.findViewById(R.id.multi_info_display);
        outsideTemperatureDisplay = (TextView)view.findViewById(R.id.outside_temperature_display);
        tachometer = (TextView)view.findViewById(R.id.tachometer);
        economyMeter = (TextView)view.findViewById(R.id.economy_meter);
        wirelessKey = (TextView)view.findViewById(R.id.wireless_key);
        steeringWheel = (TextView)view.findViewById(R.id.steering_wheel);
        steeringWheelSwitches = (TextView)view.findViewById(R.id.steering_wheel_switches);
        seats = (TextView)view.findViewById(R.id.seats);
        heightAdjustableDriverSeat = (TextView)view.findViewById(R.id.driver_seat);
        rearSeatReclining = (TextView)view.findViewById(R.id.rear_Seat_reclining);
        rearHardSet = (TextView)view.findViewById(R.id.rear_hardset);
        armsetWithCupHolders = (TextView)view.findViewById(R.id.rear_Seat_armset);
        illuminatedEntrySystem = (TextView)view.findViewById(R.id.illuminated_entry);
        powerWindows = (TextView)view.findViewById(R.id.power_window);
        centralDoorLocking = (TextView)view.findViewById(R.id.central_door_locking);
        interiorColorScheme = (TextView)view.findViewById(R.id.interior_color_scheme);
        doorTrim = (TextView)view.findViewById(R.id.door_trim);
        gearShiftLover = (TextView)view.findViewById(R.id.gear_shift);
        insideDoorHandles = (TextView)view.findViewById(R.id.inside_door_handles);
        footRest = (TextView)view.findViewById(R.id.foor_rest);
        rearCabinFloor = (TextView)view.findViewById(R.id.rear_cabin_floor);
        luggageTray = (TextView)view.findViewById(R.id.luggage_tray);
        frontPersonalLamp = (TextView)view.findViewById(R.id.front_personal_lamp);
        sunvisor = (TextView)view.findViewById(R.id.sunvisor);
        vanityMirror = (TextView)view.findViewById(R.id.vanity_mirror);
        centreConsoleBox = (TextView)view.findViewById(R.id.console_box);
        powerOutlet = (TextView)view.findViewById(R.id.power_outlet);
        digitalClock = (TextView)view.findViewById(R.id.digital_clock);
        seatingCapacity = (TextView)view.findViewById(R.id.seating_capacity);
        interiorColor = (TextView)view.findViewById(R.id.interior_color);
        storageCapacity = (TextView)view.findViewById(R.id.storage_capacity);
        startupSystem = (TextView)view.findViewById(R.id.start_up_system);
        smartEntrySystem = (TextView)view.findViewById(R.id.smart_entry_system);
        driveMoodSwitch = (TextView)view.findViewById(R.id.drive_mode_switch);
        evDrive = (TextView)view.findViewById(R.id.ev_drive_mood);
        lumbarSuport = (TextView)view.findViewById(R.id.lumbar_support);
        cupHolders = (TextView)view.findViewById(R.id.cup_holders);
        cabinScheme = (TextView)view.findViewById(R.id.cabin_scheme);
        windowViper = (TextView)view.findViewById(R.id.window_wiper);
        coatHook = (TextView)view.findViewById(R.id.coat_hook);
        shoppingHook = (TextView)view.findViewById(R.id.shopping_hook);
        coolAndHeat = (TextView)view.findViewById(R.id.cool_heat_box);
        microphone = (TextView)view.findViewById(R.id.micro_phone);
        instrumentPanel =(TextView)view.findViewById(R.id.instrument_panel);
        wirelessJackKnife = (TextView)view.findViewById(R.id.wireless_jack_knife_key);
        sideDeofroester = (TextView)view.findViewById(R.id.side_defroster);
        rearArmset = (TextView)view.findViewById(R.id.rear_armset);
        headRest = (TextView)view.findViewById(R.id.head_rest);
        accessory_connector = (TextView)view.findViewById(R.id.accessory_connector);
        rearsetEntertainment = (TextView)view.findViewById(R.id.rearset_entertainment);
        dualAC = (TextView)view.findViewById(R.id.dual_ac);

        // The code that created this fragment must have set its arguments with a string list under
        // "interior". A missing bundle or key gives null, and the next get then throws
        // NullPointerException.
        ArrayList<String> interior = this.getArguments().getStringArrayList("interior");

        // Fills the views from the highest index down to 0, so the list must hold at least 64
        // entries: a shorter list throws IndexOutOfBoundsException on this first get(63), before
        // any view receives text. Index 0 is push start, 1 the AC heater, 31 the room lamp, 51 the
        // AC power outlet and 63 the speedometer; positions follow this table, not the field
        // declarations. toString on a String returns the same string, and a null element throws
        // here.
        speedoMeter.setText(interior.get(63).toString());
        rearReadingLamp.setText(interior.get(62).toString());
        floorMats.setText(interior.get(61).toString());
        dualAC.setText(interior.get(60).toString());
        rearsetEntertainment.setText(interior.get(59).toString());
        accessory_connector.setText(interior.get(58).toString());
        headRest.setText(interior.get(57).toString());
        rearArmset.setText(interior.get(56).toString());
        sideDeofroester.setText(interior.get(55).toString());
        wirelessJackKnife.setText(interior.get(54).toString());
        instrumentPanel.setText(interior.get(53).toString());
        microphone.setText(interior.get(52).toString());
        // powerACOutlet reads index 51 while powerOutlet reads index 35; they are separate views
        // (power_outlet_ac and power_outlet) with separate entries.
        powerACOutlet.setText(interior.get(51).toString());
        coolAndHeat.setText(interior.get(50).toString());
        shoppingHook.setText(interior.get(49).toString());
        coatHook.setText(interior.get(48).toString());
        windowViper.setText(interior.get(47).toString());
        cabinScheme.setText(interior.get(46).toString());
        cupHolders.setText(interior.get(45).toString());
        lumbarSuport.setText(interior.get(44).toString());
        evDrive.setText(interior.get(43).toString());
        driveMoodSwitch.setText(interior.get(42).toString());
        smartEntrySystem.setText(interior.get(41).toString());
        startupSystem.setText(interior.get(40).toString());
        storageCapacity.setText(interior.get(39).toString());
        interiorColor.setText(interior.get(38).toString());
        seatingCapacity.setText(interior.get(37).toString());
        digitalClock.setText(interior.get(36).toString());
        powerOutlet.setText(interior.get(35).toString());
        centreConsoleBox.setText(interior.get(34).toString());
        vanityMirror.setText(interior.get(33).toString());
        sunvisor.setText(interior.get(32).toString());
        roomLamp.setText(interior.get(31).toString());
        frontPersonalLamp.setText(interior.get(30).toString());
        luggageTray.setText(interior.get(29).toString());
        rearCabinFloor.setText(interior.get(28).toString());
        footRest.setText(interior.get(27).toString());
        insideDoorHandles.setText(interior.get(26).toString());
        gearShiftLover.setText(interior.get(25).toString());
        doorTrim.setText(interior.get(24).toString());
        interiorColorScheme.setText(interior.get(23).toString());
        centralDoorLocking.setText(interior.get(22).toString());
        powerWindows.setText(interior.get(21).toString());
        illuminatedEntrySystem.setText(interior.get(20).toString());
        armsetWithCupHolders.setText(interior.get(19).toString());
        rearHardSet.setText(interior.get(18).toString());
        rearSeatReclining.setText(interior.get(17).toString());
        heightAdjustableDriverSeat.setText(interior.get(16).toString());
        seats.setText(interior.get(15).toString());
        steeringWheelSwitches.setText(interior.get(14).toString());
        steeringWheel.setText(interior.get(13).toString());
        wirelessKey.setText(interior.get(12).toString());
        economyMeter.setText(interior.get(11).toString());
        tachometer.setText(interior.get(10).toString());
        outsideTemperatureDisplay.setText(interior.get(9).toString());
        multiInformationDisplay.setText(interior.get(8).toString());
        sunroof.setText(interior.get(7).toString());
        speakers.setText(interior.get(6).toString());
        frontCamera.setText(interior.get(5).toString());
        rearCamera.setText(interior.get(4).toString());
        webCamera.setText(interior.get(3).toString());
        carInfotainment.setText(interior.get(2).toString());
        acHeater.setText(interior.get(1).toString());
        // pushStart at index 0 is the last view filled; any entries past index 63 are ignored.
        pushStart.setText(interior.get(0).toString());

        // Each call to onCreateView inflates a new view and repeats the whole binding from the
        // arguments, so the text shown always comes from that list.
        return view;
    }
}
