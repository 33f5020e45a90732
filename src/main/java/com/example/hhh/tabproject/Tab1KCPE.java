/*
 * Shows the KCPE subjects as an icon list and, on a tap, stores the chosen subject and its time
 * limit in the static fields of VariableDefinations. It then offers a year picked from the
 * database and opens the exam screen. onCreateView opens the DatabaseHandler that loadExamYear
 * later queries, and onDestroyView closes it, so year lookups only work while the view exists. The
 * tap handler sets SUBJECT before calling loadExamYear, because both the dialog title and the
 * activity it starts read SUBJECT.
 */
package com.example.hhh.tabproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.List;

public class Tab1KCPE extends Fragment { // need to extend Fragment
    ListView list;
    ArrayAdapter<String> dataAdapter;
    /**
     * Opened in onCreateView and closed in onDestroyView; loadExamYear reads the exam years
     * through it.
     */
    DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater.inflate(R.layout.tab1kcpe,container,false);
        db = new DatabaseHandler(this.getActivity());
        // createDataBase runs before openDataBase. An IOException from either call is only logged,
        // and the subject list below is still built.
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // labels and imageId are paired by index, so both must keep eight entries in the same
        // order; the positions in the click handler follow this order.
        String[] labels = {
                "Mathematics",
                "English",
                "Kiswahili",
                "Science",
                "Social Studies",
                "Christian Religious Education (C.R.E)",
                "Islamic Religious Education  (I.R.E)",
                "Hindu Religious Education (H.R.E)"
        };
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
        CustomList adapter = new CustomList(getActivity(),labels,imageId);
        list = root.findViewById(R.id.list);
        list.setAdapter(adapter);
        // Set once when the view is built, not on each tap, so it stays KCPE_EXAM only until
        // another tab, such as Tab3ClassRevision, writes its own value.
        VariableDefinations.EXAM_TYPE="KCPE_EXAM";
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // TIME_ALLOWED is in milliseconds: 7200000 / 60000 = 120 minutes, 6000000 gives
                // 100, 5400000 gives 90 and 2700000 gives 45. For positions 4 to 7, SUBJECT
                // differs from the label shown (for example "Socialstudies", "Cre"), so readers of
                // SUBJECT see these forms.
                if(position == 0) {
                    VariableDefinations.SUBJECT = "Mathematics";
                    VariableDefinations.TIME_ALLOWED = 7200000L; // 2 hours

                } else if (position == 1){
                    VariableDefinations.SUBJECT = "English";
                    VariableDefinations.TIME_ALLOWED = 6000000L;// 1 hr 40 mins

                } else if (position == 2){
                    VariableDefinations.SUBJECT = "Kiswahili";
                    VariableDefinations.TIME_ALLOWED = 6000000L;// 1 hr 40 mins

                } else if (position == 3){
                    VariableDefinations.SUBJECT = "Science";
                    VariableDefinations.TIME_ALLOWED = 6000000L;// 1 hr 40 mins

                } else if(position == 4){
                    VariableDefinations.SUBJECT = "Socialstudies";
                    VariableDefinations.TIME_ALLOWED = 5400000L;// 1 hr 30 mins
                } else if(position == 5){
                    VariableDefinations.SUBJECT = "Cre";
                    VariableDefinations.TIME_ALLOWED = 2700000L;// 45 minutes
                } else if(position == 6){
                    VariableDefinations.SUBJECT = "Ire";
                    VariableDefinations.TIME_ALLOWED = 2700000L;// 45 minutes
                } else if(position == 7){
                    VariableDefinations.SUBJECT = "Hre";
                    VariableDefinations.TIME_ALLOWED = 2700000L;// 45 minutes
                }

                // Runs for every tap; a position outside 0 to 7 would leave the earlier SUBJECT
                // and TIME_ALLOWED in place.
                loadExamYear();
            }

        });
        return root;
    }

    // specify an adapter to supply years for examinations
    public void loadExamYear(){
        // load the year names from the database
        List <String> yearList = db.getYears();

        // load the text to display in the year list dialog
        String dialogTitle = (VariableDefinations.SUBJECT=="Kiswahili")? "Tafadhali chagua mwaka wa KCPE" : "Please select KCPE year" ;

        // specify adapter for year list
        dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, yearList);

        // Each dialog row is a year from db.getYears(). Picking one stores it in EXAM_YEAR and
        // starts Kcpekisw for Kiswahili or Kcpe for any other subject.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(dialogTitle)

                .setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dataAdapter is the field assigned just above, so the item at which is
                        // the year the user picked.
                        VariableDefinations.EXAM_YEAR = dataAdapter.getItem(which);

                        // open Activity based on subject
                        if(VariableDefinations.SUBJECT=="Kiswahili"){
                            startActivity(new Intent(getActivity(),Kcpekisw.class));
                        } else {
                            startActivity(new Intent(getActivity(),Kcpe.class));
                        }
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close(); // the handle onCreateView opened
    }
}
