/*
 * Shows revision exams as an expandable list with one group per class, from Class 8 down to Class
 * 4, each holding seven subject children. A child tap writes SUBJECT, TIME_ALLOWED and CLASSNUMBER
 * into VariableDefinations. loadExams then lists exam names from the DatabaseHandler opened in
 * onCreateView, and picking one stores EXAMNUMBER and starts KiswahiliExams or OtherExams. The
 * database stays open from onCreateView until onDestroyView. The fragment acts as all four of its
 * list's listeners.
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
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Tab3ClassRevision extends Fragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener,ExpandableListView.OnGroupCollapseListener
{
    ExpandableListView elvMyListView;
    /**
     * Filled by populateClassData; the order of its groups sets the groupPosition values that
     * onChildClick maps to class numbers.
     */
    ArrayList<Classes> classes = null;
    MyExpandableAdapter adapter;
    ArrayAdapter<String> dataAdapter;
    /**
     * Opened in onCreateView and closed in onDestroyView; loadExams queries it for exam names.
     */
    DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater.inflate(R.layout.tab3revision,container,false);
        db = new DatabaseHandler(this.getActivity());
        // An IOException from creating or opening is only logged; the expandable list is still
        // built, and later getExams calls use whatever these two calls opened.
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        elvMyListView = root.findViewById(R.id.elvMyListView);

        // populateClassData adds to the list it is given and returns that same list.
        classes = new ArrayList<Classes>(); // instantiate class object
        classes = populateClassData(classes);

        // instantiate expandable list adapter object
        adapter = new MyExpandableAdapter(getActivity(), classes);
        elvMyListView.setAdapter(adapter);

        // The fragment implements all four listener interfaces, so each registration passes this.
        elvMyListView.setOnGroupClickListener(this);
        elvMyListView.setOnChildClickListener(this);
        elvMyListView.setOnGroupExpandListener(this);
        elvMyListView.setOnGroupCollapseListener(this);

        // Set when the view is built, so it stays RevisionExam only until another tab, such as
        // Tab1KCPE, writes its own value.
        VariableDefinations.EXAM_TYPE = "RevisionExam";
        return root;
    }

    /**
     * Appends five groups to classList and returns that same list. Group ids run 1 to 5 in the
     * order added. Exam numbers keep counting across groups: the child at index c of the group at
     * index g gets 7 × g + c + 1, so Class 6 (g = 2) Science (c = 3) gets 18, and the last entry,
     * Class 4 IRE, gets 35. Every group lists the same seven subjects in the same order, which
     * onChildClick relies on.
     */
    private ArrayList<Classes> populateClassData(ArrayList<Classes> classList){
        // Class 8 ====================================================================================
        Classes class8 = new Classes(1, "Class 8",null, R.drawable.ic_menu);
        ArrayList<ExamNumber> listOfExams8 = new ArrayList<ExamNumber>();
        listOfExams8.add(new ExamNumber("Mathematics", 1,R.mipmap.math));
        listOfExams8.add(new ExamNumber("English", 2,R.mipmap.english));
        listOfExams8.add(new ExamNumber("Kiswahili", 3,R.mipmap.swahili));
        listOfExams8.add(new ExamNumber("Science", 4,R.mipmap.science));
        listOfExams8.add(new ExamNumber("Social Studies", 5,R.mipmap.socialstudies));
        listOfExams8.add(new ExamNumber("CRE", 6,R.mipmap.cre));
        listOfExams8.add(new ExamNumber("IRE", 7,R.mipmap.ire));
        class8.setExamNumber(listOfExams8);
        classList.add(class8);
        // Class 7 =====================================================================================
        Classes class7 = new Classes(2, "Class 7",null, R.drawable.ic_menu);
        ArrayList<ExamNumber> listOfExams7 = new ArrayList<ExamNumber>();
        listOfExams7.add(new ExamNumber("Mathematics",8,R.mipmap.math));
        listOfExams7.add(new ExamNumber("English",9,R.mipmap.english));
        listOfExams7.add(new ExamNumber("Kiswahili",10,R.mipmap.swahili));
        listOfExams7.add(new ExamNumber("Science",11,R.mipmap.science));
        listOfExams7.add(new ExamNumber("Social Studies",12,R.mipmap.socialstudies));
        listOfExams7.add(new ExamNumber("CRE",13,R.mipmap.cre));
        listOfExams7.add(new ExamNumber("IRE",14,R.mipmap.ire));

        class7.setExamNumber(listOfExams7);
        classList.add(class7);
        // Class 6  ====================================================================================
        Classes class6 = new Classes(3, "Class 6",null, R.drawable.ic_menu);
        ArrayList<ExamNumber> listOfExams6 = new ArrayList<ExamNumber>();
        listOfExams6.add(new ExamNumber("Mathematics",15,R.mipmap.math));
        listOfExams6.add(new ExamNumber("English",16,R.mipmap.english));
        listOfExams6.add(new ExamNumber("Kiswahili",17,R.mipmap.swahili));
        listOfExams6.add(new ExamNumber("Science",18,R.mipmap.science));
        listOfExams6.add(new ExamNumber("Social Studies",19,R.mipmap.socialstudies));
        listOfExams6.add(new ExamNumber("CRE",20,R.mipmap.cre));
        listOfExams6.add(new ExamNumber("IRE",21,R.mipmap.ire));

        class6.setExamNumber(listOfExams6);
        classList.add(class6);
        // Class 5  ===================================================================================
        Classes class5 = new Classes(4, "Class 5",null, R.drawable.ic_menu);
        ArrayList<ExamNumber> listOfExams5 = new ArrayList<ExamNumber>();
        listOfExams5.add(new ExamNumber("Mathematics",22,R.mipmap.math));
        listOfExams5.add(new ExamNumber("English",23,R.mipmap.english));
        listOfExams5.add(new ExamNumber("Kiswahili",24,R.mipmap.swahili));
        listOfExams5.add(new ExamNumber("Science",25,R.mipmap.science));
        listOfExams5.add(new ExamNumber("Social Studies",26,R.mipmap.socialstudies));
        listOfExams5.add(new ExamNumber("CRE",27,R.mipmap.cre));
        listOfExams5.add(new ExamNumber("IRE",28,R.mipmap.ire));

        class5.setExamNumber(listOfExams5);
        classList.add(class5);
        // Class 4  ===================================================================================
        Classes class4 = new Classes(5, "Class 4",null, R.drawable.ic_menu);
        ArrayList<ExamNumber> listOfExams4 = new ArrayList<ExamNumber>();
        listOfExams4.add(new ExamNumber("Mathematics",29,R.mipmap.math));
        listOfExams4.add(new ExamNumber("English",30,R.mipmap.english));
        listOfExams4.add(new ExamNumber("Kiswahili",31,R.mipmap.swahili));
        listOfExams4.add(new ExamNumber("Science",32,R.mipmap.science));
        listOfExams4.add(new ExamNumber("Social Studies",33,R.mipmap.socialstudies));
        listOfExams4.add(new ExamNumber("CRE",34,R.mipmap.cre));
        listOfExams4.add(new ExamNumber("IRE",35,R.mipmap.ire));

        class4.setExamNumber(listOfExams4);
        classList.add(class4);
        // ===========================================================================================
        return classList;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the click to the list's own handling, so a tap on a group expands
        // or collapses it.
        return false;
    }

    /**
     * Empty, but required by OnGroupCollapseListener, which the class implements.
     */
    @Override
    public void onGroupCollapse(int groupPosition) {

    }
    /**
     * Empty, but required by OnGroupExpandListener, which the class implements.
     */
    @Override
    public void onGroupExpand(int groupPosition) {

    }
    // handle child item click
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        adapter.getChild(groupPosition, childPosition);
        // get exam subject
        // The subject depends only on the child index, with the same seven cases for every class.
        // An index of 7 or more leaves the previous values.
        switch (childPosition){
            case 0:
                VariableDefinations.SUBJECT = "Mathematics"; // set the subject variable
                // In milliseconds, 7200000 is 120 minutes; each subject gets the same limit here
                // as in Tab1KCPE.
                VariableDefinations.TIME_ALLOWED = 7200000L;
                break;
            case 1:
                VariableDefinations.SUBJECT = "English";
                VariableDefinations.TIME_ALLOWED = 6000000L;
                break;
            case 2:
                VariableDefinations.SUBJECT = "Kiswahili";
                VariableDefinations.TIME_ALLOWED = 6000000L;
                break;
            case 3:
                VariableDefinations.SUBJECT = "Science";
                VariableDefinations.TIME_ALLOWED = 6000000L;
                break;
            case 4:
                // Stored as "Socialstudies", not as the "Social Studies" label shown in the list.
                VariableDefinations.SUBJECT = "Socialstudies";
                VariableDefinations.TIME_ALLOWED = 5400000L;
                break;
            case 5:
                VariableDefinations.SUBJECT = "Cre";
                VariableDefinations.TIME_ALLOWED = 2700000L;
                break;
            case 6:
                VariableDefinations.SUBJECT = "Ire";
                VariableDefinations.TIME_ALLOWED = 2700000L;
                break;
        }

        // get class item clicked
        // Group index 0 is Class 8, so for indices 0–4, CLASSNUMBER = 8 − groupPosition.
        switch (groupPosition){
            case 0:
                VariableDefinations.CLASSNUMBER = 8;// class 8
                break;
            case 1:
                VariableDefinations.CLASSNUMBER = 7;// class 7
                break;
            case 2:
                VariableDefinations.CLASSNUMBER = 6;// class 6
                break;
            case 3:
                VariableDefinations.CLASSNUMBER = 5;// class 5
                break;
            case 4:
                VariableDefinations.CLASSNUMBER = 4;// class 4
                break;
        }
        // The two switches cover every child index (0 to 6) and group index (0 to 4) that
        // populateClassData creates. Each tap has therefore set all three values before loadExams
        // reads SUBJECT.
        loadExams();
        // Returning false tells the list the child click was not consumed.
        return false;
    }

    // specify an adapter to supply the available examinations
    private void loadExams() {
        String dialogTitle;
        // equalsIgnoreCase picks the Kiswahili title for "Kiswahili" in any letter case. SUBJECT
        // is non-null here because onChildClick assigns it before calling this method.
        if(VariableDefinations.SUBJECT.equalsIgnoreCase("Kiswahili")){
            dialogTitle = "Tafadhali chagua mtihani";
        } else {
            dialogTitle = "Please select an examination";
        }

        List<String> examList = db.getExams();
        // An empty result shows a toast and opens no dialog, so EXAMNUMBER keeps its earlier
        // value.
        if(examList.isEmpty()){
            Toast.makeText(getActivity(), "There is no exams to show", Toast.LENGTH_LONG).show();
        } else {
            dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, examList);

            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(dialogTitle)

                    .setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes dataAdapter, built from examList just above, so the
                            // stored string is the exam the user picked.
                            VariableDefinations.EXAMNUMBER = dataAdapter.getItem(which);
                            // open Activity based on subject
                            if(VariableDefinations.SUBJECT=="Kiswahili"){
                                startActivity(new Intent(getActivity(), KiswahiliExams.class));
                            } else {
                                startActivity(new Intent(getActivity(),OtherExams.class));
                            }
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close(); // the handle onCreateView opened
    }
}
