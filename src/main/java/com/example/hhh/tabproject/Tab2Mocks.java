/*
 * Builds the mock-exam tab as an icon list of county mock names. It also prepares a subject
 * adapter from the shared report database in VariableDefinations.data, which Tab4Reports creates.
 */
package com.example.hhh.tabproject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class Tab2Mocks extends Fragment {
    ListView list;
    ArrayAdapter<String> dataAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater.inflate(R.layout.tab2mocks,container,false);
        String[] labels = {
                "Makueni County Mock",
                "Machakos County Mock",
                "Nyamira County Mock",
                "Meru County Mock",
                "Nairobi County Mock",
                "Kitui County Mock",
                "Kilifi County Mock",
                "Marsabit County Mock"
        };
        // Reuses the subject icons, matched to the labels by index.
        Integer[] imageId = {
                R.mipmap.math,
                R.mipmap.english,
                R.mipmap.swahili,
                R.mipmap.science,
                R.mipmap.socialstudies,
                R.mipmap.cre,
                R.mipmap.ire,
                R.mipmap.hree
        };
        // CustomList pairs labels[i] with imageId[i], so both arrays keep eight entries in the
        // same order.
        CustomList adapter = new CustomList(getActivity(),labels,imageId);
        list = root.findViewById(R.id.list);

        list.setAdapter(adapter);
        // VariableDefinations.data is assigned in Tab4Reports.onCreateView. Any exception here,
        // including the one from data still being null, is only logged and leaves dataAdapter
        // null.
        try{
            List<String> subjectList = VariableDefinations.data.getSubjects();
            dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, subjectList);

        } catch (Exception e){
            e.printStackTrace();
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        return root;
    }
}
