/*
 * Shows a list of string maps in a ListView. newInstance stores the list as a serializable
 * argument, and onCreateView reads it back and binds it through UpcomingMatchesCustomAdapter.
 */
package com.telraro.cricketlive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telraro.cricketlive.Adapters.UpcomingMatchesCustomAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_UpcomingMatchesTab extends Fragment {

    @SuppressWarnings("unchecked")
    public static Fragment newInstance(ArrayList<HashMap<String,String>> matches) {
        Fragment_UpcomingMatchesTab f = new Fragment_UpcomingMatchesTab();
        Bundle bundle = new Bundle();
        bundle.putSerializable("matches", matches);
        f.setArguments(bundle);
        return f;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){


    View view = inflater.inflate(R.layout.fragment_upcoming_matches_tab,container,false);

         // Stays empty when no arguments were set; if the bundle lacks "matches", getSerializable
         // returns null and that null reaches the adapter.
         ArrayList<HashMap<String, String>> matches= new ArrayList<HashMap<String, String>>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            matches = (ArrayList<HashMap<String, String>>)
                    bundle.getSerializable("matches");
        }
            ListView lv = (ListView) view.findViewById(R.id.lv);
            UpcomingMatchesCustomAdapter customAdapter = new UpcomingMatchesCustomAdapter(getActivity(), matches);
            lv.setAdapter(customAdapter);


        return view;
    }
}
