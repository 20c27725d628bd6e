package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelin.BoardingDroppingPointsActivityNew;
import com.telvelin.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The boarding page of the bus point picker: lists the trip's boarding points from argument
 * "BOArrayList" (each with bpId, bpName, time and address) in their given order, and hands a tapped
 * point to the host with its position in that list.
 */
public class BoardingPointsFragment extends Fragment {

    JSONArray points;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stop_points, container, false);
        ListView listView = (ListView) view.findViewById(R.id.pointsList);
        TextView noDataText = (TextView) view.findViewById(R.id.txt_no_data);
        ArrayList<String> labels = new ArrayList<>();
        try {
            points = new JSONArray(getArguments().getString(listArgument()));
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                labels.add(point.getString("bpName") + "  " + point.getString("time") + "\n" + point.getString("address"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        noDataText.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    JSONObject point = points.getJSONObject(position);
                    pick(position, point.getString("bpId"), point.getString("bpName"), point.getString("time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    String listArgument() {
        return "BOArrayList";
    }

    void pick(int position, String id, String name, String time) {
        ((BoardingDroppingPointsActivityNew) getActivity()).onBoardingPointSelected(position, id, name, time);
    }
}
