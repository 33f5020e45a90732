/*
 * Shows a date picker set to today. Once a date is chosen, it loads the scores for that day and
 * opens AllReports, or shows a message dialog if there are none.
 */
package com.example.hhh.tabproject;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Use the current date as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, which is also what DatePickerDialog expects, so the value is
        // passed on unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);

        //create a new instance of datePickerDialog and return it
        return new DatePickerDialog(getActivity(),this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

        String mDay = String.valueOf(dayOfMonth);
        // month is 0-based, hence the +1. No zero padding is added, so day 5 with month index 2
        // gives "5" and "3". The query matches only dates stored in that same unpadded form.
        String mMonth = String.valueOf(month+1);
        String mYear = String.valueOf(year);



        // AllReports reads these static fields in its onCreate, so they must be set before the
        // activity is started. Type "2" gives the table with a Subject column.
        AllReports.reportHeader = "Reports for "+mDay+"-"+mMonth+"-"+mYear;
        AllReports.reportSubject = "Date";
        AllReports.reportType = "2";


        String selectQuery = "SELECT * FROM scores WHERE date=" + "'"
                + mDay
                + "-"
                + mMonth
                + "-"
                + mYear
                + "'";

        // The emptiness check below reads scoresList right after this call, so it relies on
        // getSelectedScores having filled that list.
        VariableDefinations.data.getSelectedScores(selectQuery);

            if (VariableDefinations.scoresList.isEmpty()){
                showDialog("Sorry, there are no reports for the selected date.");
            }

            else {

                Intent browserIntent = new Intent(getActivity(), AllReports.class);
                startActivity(browserIntent);

            }


    }

    public void showDialog(String message) {


        final AlertDialog.Builder resultsDialog = new AlertDialog.Builder(getActivity());

        resultsDialog.setTitle("MsingiPACK - Exam Reports");
        resultsDialog.setMessage(message);
        // The Ok listener does nothing, so the button only dismisses the dialog.
        resultsDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {

            }
        });

        resultsDialog.show();

    }
}
