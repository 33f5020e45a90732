/*
 * Offers three report views: by subject, by date and all reports. onCreateView creates the shared
 * ReportDatabaseHandler and an empty scoresList in VariableDefinations and loads the subject names
 * into dataAdapter. On a tap, the subject and all-reports rows set the static AllReports fields,
 * clear scoresList, call the database and start AllReports. The by-date row only clears scoresList
 * and shows a DatePickerFragment.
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

import java.util.ArrayList;
import java.util.List;

public class Tab4Reports extends Fragment {
    ListView list;
    ArrayAdapter<String> dataAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater.inflate(R.layout.tab4reports,container,false);

        // Each time the view is built, this replaces any earlier list and handler; Tab2Mocks reads
        // the same data field.
        VariableDefinations.scoresList = new ArrayList<Score>(); // create an instance of scores list

        // instantiate database handler
        VariableDefinations.data = new ReportDatabaseHandler(getActivity());

        String[] labels = {
                "Reports By Subject",
                "Reports By Date",
                "All Reports"
        };
        // Icons matched by index to the labels. Positions 0, 1 and 2 match the cases in
        // onItemClick.
        Integer[] imageId = {
                R.drawable.ic_iea_reports_subject,
                R.drawable.ic_iea_reports_date,
                R.drawable.ic_iea_all_reports
        };
        CustomList adapter = new CustomList(getActivity(),labels,imageId);
        list = root.findViewById(R.id.list);
        list.setAdapter(adapter);


        // A failure while reading subjects is only logged, leaving dataAdapter null for the
        // by-subject dialog.
        try{
            List<String> subjectList = VariableDefinations.data.getSubjects();
            dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, subjectList);

        } catch (Exception e){
            e.printStackTrace();
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        // reports by subject
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("Please select subject")

                                .setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // All three AllReports fields are written before
                                        // startActivity, so they hold this selection when the new
                                        // screen starts.
                                        AllReports.reportType = "1";// report by subject

                                        AllReports.reportSubject = dataAdapter.getItem(which);// set subject

                                        VariableDefinations.scoresList.clear();// remove old score details before filling in new

                                        // escape quotes so the subject cannot break out of the SQL literal
                                        String sql = "SELECT * FROM scores WHERE subject='"+ dataAdapter.getItem(which).replace("'", "''")+"'";
                                        // With the quote doubling above, a subject like A'B gives
                                        // WHERE subject='A''B'.
                                        VariableDefinations.data.getSelectedScores(sql);

                                        // matches needs the whole string to fit the pattern, and
                                        // this pattern has no special characters, so it is true
                                        // only for exactly Kiswahili, which gets a Kiswahili
                                        // header.
                                        if(dataAdapter.getItem(which).matches("Kiswahili")){
                                            AllReports.reportHeader = "Ripoti za Kiswahili";

                                            AllReports.reportSubject = "Kiswahili";
                                        } else {
                                            AllReports.reportHeader = "Reports for " + dataAdapter.getItem(which);
                                        }

                                        startActivity(new Intent(getActivity(),AllReports.class));
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        dialog.show();

                        break;
                    case 1:
                        VariableDefinations.scoresList.clear();// remove old score details before filling in new

                        // Unlike the other rows, this case sets no AllReports fields and runs no
                        // query before showing the picker.
                        DatePickerFragment newFragment = new DatePickerFragment();

                        newFragment.show(getFragmentManager(), "datePicker");

                        break;
                    case 2:
                        // all reports
                        AllReports.reportType = "3";// all reports

                        AllReports.reportHeader = "All Reports";

                        AllReports.reportSubject = "All";

                        VariableDefinations.scoresList.clear();// remove old scores before adding new values

                        // get scores for all subjects
                        VariableDefinations.data.getAllScores();

                        // scoresList was cleared just before getAllScores, so scores from an
                        // earlier report are gone from the list when that call runs.
                        startActivity(new Intent(getActivity(),AllReports.class));

                        break;
                }
            }
        });
        return root;
    }
}
