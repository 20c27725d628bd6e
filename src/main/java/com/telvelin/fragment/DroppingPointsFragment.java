package com.telvelin.fragment;

import com.telvelin.BoardingDroppingPointsActivityNew;

/**
 * The dropping page of the bus point picker: the boarding page's list, read from argument
 * "DOArrayList", with a tapped point handed to the host as the dropping point.
 */
public class DroppingPointsFragment extends BoardingPointsFragment {

    @Override
    String listArgument() {
        return "DOArrayList";
    }

    @Override
    void pick(int position, String id, String name, String time) {
        ((BoardingDroppingPointsActivityNew) getActivity()).onDroppingPointSelected(position, id, name, time);
    }
}
