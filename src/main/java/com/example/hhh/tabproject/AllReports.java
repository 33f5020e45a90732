/*
 * Shows the score records in VariableDefinations.scoresList as an HTML table in a WebView, twenty
 * rows per page, with previous and next buttons to move between pages. The static reportHeader,
 * reportSubject and reportType must be set before the activity starts, as DatePickerFragment does.
 * onCreate reads them, counts the pages and shows page 0. Each button click changes pageNumber by
 * one and calls displayCurrentPage, which rebuilds that page's HTML from the list and resets the
 * header, the page label and both buttons. reportType chooses the table's columns, and
 * reportSubject switches the type "1" table and the title to Swahili labels.
 */
package com.example.hhh.tabproject;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class AllReports extends VariableDefinations {

    /**
     * The WebView receives the generated HTML, mExam shows reportHeader and mPageNumber shows the
     * 1-based page label.
     */
    private WebView mReportPage;
    private TextView mExam;
    private TextView mPageNumber;

    /**
     * Enabled or disabled at the page edges. These states alone keep pageNumber within 0 to
     * numberOfPages - 1, because the click handler does no bounds check of its own.
     */
    ImageButton prevButton;
    ImageButton nextButton;

    int maxRecords;
    /**
     * numberOfRecords and numberOfPages are fixed in onCreate; pageNumber is the 0-based index of
     * the page now shown.
     */
    int numberOfRecords;
    int numberOfPages;
    int pageNumber;

    /**
     * Set from outside before the activity starts. reportSubject must not be null, since onCreate
     * calls matches on it. reportType "1" gives a Date column, "2" gives a Subject column, and any
     * other value gives both.
     */
    public static String reportHeader, reportSubject, reportType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // matches treats the argument as a regular expression over the whole string, so only
        // exactly "Kiswahili" selects the Swahili title.
        if(reportSubject.matches("Kiswahili")) {
            setTitle("Enlightenment - Ripoti");
        }else{
            setTitle("Enlightenment - Reports");
        }

        setContentView(R.layout.activity_allreports);

        prevButton =    findViewById(R.id.Button_Prev);
        nextButton =    findViewById(R.id.Button_Next);

        mExam =         findViewById(R.id.reportAllTextView01);
        mPageNumber =   findViewById(R.id.reportAllTextView02);
        // Every view must be found after setContentView and before displayCurrentPage, which uses
        // all of them.
        mReportPage =   findViewById(R.id.reportAll_web_view);

        // The page count is based on the list's size at this moment, so records added later are
        // not counted until the activity is created again.
        numberOfRecords =  scoresList.size();
        // Whole pages of 20, rounded up, and one page when there are none. For example, 45 records
        // give 44 / 20 + 1 = 3 pages, indexed 0 to 2, and 40 records give 2.
        numberOfPages =  ((numberOfRecords - 1) / 20) + 1;
        pageNumber = 0;
        // Showing page 0 also disables the previous button, and it disables the next button when
        // there is only one page.
        displayCurrentPage(pageNumber);



    }

    /**
     * Steps back one page; this is reached only while the previous button is enabled.
     */
    public void onPrevButton(View view) {
        handleResponseAndShowNextPage(1);
     }

    /**
     * Steps forward one page; this is reached only while the next button is enabled, that is,
     * before the last page.
     */
    public void onNextButton(View view) {
        handleResponseAndShowNextPage(2);

    }



    /**
     * Rebuilds and loads the whole HTML page for the 0-based index page each time it is
     * called. It also sets both button states, so any caller ends with consistent buttons.
     */
    private void displayCurrentPage(int page) {
        int firstItem;


        // Disable the previous button if we are on the first page.
        if (page == 0) {
            prevButton.setEnabled(false);
        } else {
            prevButton.setEnabled(true);
        }

        // Disable the next button if we are on the last page.
        if (page == (numberOfPages-1)) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }


        String mReportHtml;
        String mReportHeader = "";
        String mReportPageNumber = "";

        int fromRecord;
        int toRecord;

        // Each page shows up to 20 records
        fromRecord = (page * 20);
        // Example: page 2 with 45 records gives fromRecord 40 and toRecord 60, which is clipped to
        // 45, so the rows are indices 40 to 44. Page 0 with no records gives an empty range and a
        // table with headings only.
        toRecord = fromRecord + 20;

        if (numberOfRecords <= toRecord){
            toRecord = numberOfRecords;
        }
        maxRecords = toRecord;

        // Type "1" tables list Date and KCPE Year. The Kiswahili subject switches both the column
        // headings and the page label to Swahili.
        if(reportType  ==  "1") {

            if(reportSubject.matches("Kiswahili")){

                String reportTable = "<!doctype html>"
                        + "<html>"
                        + "<head> <meta charset=\"utf-8\">"
                        + "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                        + "<link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\">"
                        + "</head><body>"
                        + "<form>"
                        + "<table class=\"table table-striped table-dark\" width = \"100%\">"
                        + "<tr> "
                        + "<th align=\"center\"  scope=\"col\">Tarehe</th> "
                        + "<th scope=\"col\">Mwaka wa KCPE</th> "
                        + "<th scope=\"col\">Alama</th> "
                        + "<th scope=\"col\">Wasaa wa kuanza</th> "
                        + "<th scope=\"col\">Muda uliotumika</th> </tr>";

                // Appends one row per record from fromRecord up to but not including toRecord,
                // joining the getters' values into the cells as they are returned.
                firstItem=fromRecord;
                while ( firstItem < toRecord ) {

                    reportTable += "<tr> <td align=\"center\">"
                            +  scoresList.get(firstItem).getDate() + "</td>"
                            + "<td align=\"left\">"
                            + scoresList.get(firstItem).getExamYear() + "</td>"
                            + "<td align=\"center\">"
                            + scoresList.get(firstItem).getPercentage_score() + "</td>"
                            + "<td align=\"center\">"
                            + scoresList.get(firstItem).getTimeStarted() + "</td>"
                            + " <td align=\"center\">"
                            + scoresList.get(firstItem).getTimeTaken() + "</td> </tr>";

                    firstItem++;

                }

                mReportHtml = reportTable + "</table></form></body></html>";

                mReportHeader = reportHeader;
                // The label is 1-based, so page index 0 shows as page 1 of numberOfPages.
                mReportPageNumber ="Ukurasa wa " + String.valueOf(page+1) + " kati ya " + numberOfPages;
                mExam.setText(mReportHeader);
                mPageNumber.setText(mReportPageNumber);

                // The base URL points at the app's assets folder, so the relative
                // bootstrap.min.css link loads the stylesheet bundled there.
                mReportPage.loadDataWithBaseURL("file:///android_asset/", mReportHtml, "text/html", "utf-8", null);

            }else{
                String reportTable = "<!doctype html>"
                        + "<html>"
                        + "<head> <meta charset=\"utf-8\">"
                        + "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                        + "<link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\">"
                        + "</head><body>"
                        + "<form>"
                        + "<table class=\"table table-striped table-dark\"  width = \"100%\">"
                        + "<tr> "
                        + "<th align=\"center\"  scope=\"col\">Date</th> "
                        + "<th scope=\"col\">KCPE Year</th> "
                        + "<th scope=\"col\">Score</th> "
                        + "<th scope=\"col\">Time started</th> "
                        + "<th scope=\"col\">Time taken</th> </tr>";

                firstItem=fromRecord;
                while ( firstItem < toRecord ) {

                    reportTable += "<tr> <td align=\"center\">"
                            +  scoresList.get(firstItem).getDate() + "</td>"
                            + "<td align=\"left\">"
                            + scoresList.get(firstItem).getExamYear() + "</td>"
                            + "<td align=\"center\">"
                            + scoresList.get(firstItem).getPercentage_score() + "</td>"
                            + "<td align=\"center\">"
                            + scoresList.get(firstItem).getTimeStarted() + "</td>"
                            + " <td align=\"center\">"
                            + scoresList.get(firstItem).getTimeTaken() + "</td> </tr>";

                    firstItem++;

                }

                mReportHtml = reportTable + "</table></form></body></html>";

                mReportHeader = reportHeader;
                mReportPageNumber = "Page " + String.valueOf(page+1) + " of " + numberOfPages;
                mExam.setText(mReportHeader);
                mPageNumber.setText(mReportPageNumber);

                mReportPage.loadDataWithBaseURL("file:///android_asset/", mReportHtml, "text/html", "utf-8", null);

            }

            // Asks the WebView to be measured and laid out again now that its content has changed.
            mReportPage.requestLayout();

        }else if (reportType  ==  "2")
        {

            // Type "2", which DatePickerFragment sets for a single date, shows Subject in place of
            // Date and has English labels only.
            String reportTable = "<!doctype html>"
                    + "<html>"
                    + "<head> <meta charset=\"utf-8\">"
                    + "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                    + "<link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\">"
                    + "</head><body>"
                    + "<form>"
                    + "<table class=\"table table-striped table-dark\" width = \"100%\">"
                    + "<tr> "
                    + "<th scope=\"col\">Subject</th> "
                    + "<th scope=\"col\">KCPE Year</th> "
                    + "<th scope=\"col\">Score</th> "
                    + "<th scope=\"col\">Time started</th> "
                    + "<th scope=\"col\">Time taken</th> </tr>";


            firstItem=fromRecord;
            while ( firstItem < toRecord ) {

                reportTable += "<tr> <td align=\"left\">"
                        + scoresList.get(firstItem).getSubject() + "</td>"
                        + "<td align=\"left\">"
                        + scoresList.get(firstItem).getExamYear() + "</td>"
                        + "<td align=\"center\">"
                        + scoresList.get(firstItem).getPercentage_score() + "</td>"
                        + "<td align=\"center\">"
                        + scoresList.get(firstItem).getTimeStarted() + "</td>"
                        + " <td align=\"center\">"
                        + scoresList.get(firstItem).getTimeTaken() + "</td> </tr>";

                firstItem++;

            }

            mReportHtml = reportTable + "</table></form></body></html>";

            mReportHeader = reportHeader;
            mReportPageNumber = "Page " + String.valueOf(page+1) + " of " + numberOfPages;
            mExam.setText(mReportHeader);
            mPageNumber.setText(mReportPageNumber);

            mReportPage.loadDataWithBaseURL("file:///android_asset/", mReportHtml, "text/html", "utf-8", null);

            mReportPage.requestLayout();
        } else {

            // Any other type shows both the Date and Subject columns, in English only.
            String reportTable = "<!doctype html>"
                    + "<html>"
                    + "<head> <meta charset=\"utf-8\">"
                    + "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                    + "<link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\">"
                    + "</head><body>"
                    + "<table class=\"table table-striped table-dark\" width = \"100%\">"
                    + "<tr> "
                    + "<th  scope=\"col\"  align=\"center\">Date</th> "
                    + "<th scope=\"col\">Subject</th> "
                    + "<th scope=\"col\">KCPE Year</th> "
                    + "<th scope=\"col\">Score</th> "
                    + "<th scope=\"col\">Time started</th> "
                    + "<th scope=\"col\">Time taken</th> </tr>";


            firstItem=fromRecord;
            while ( firstItem < toRecord ) {

                reportTable += "<tr> <td align=\"center\">"
                        +  scoresList.get(firstItem).getDate() + "</td>"
                        + "<td align=\"left\">"
                        + scoresList.get(firstItem).getSubject() + "</td>"
                        + "<td align=\"left\">"
                        + scoresList.get(firstItem).getExamYear() + "</td>"
                        + "<td align=\"center\">"
                        + scoresList.get(firstItem).getPercentage_score() + "</td>"
                        + "<td align=\"center\">"
                        + scoresList.get(firstItem).getTimeStarted() + "</td>"
                        + " <td align=\"center\">"
                        + scoresList.get(firstItem).getTimeTaken() + "</td> </tr>";

                firstItem++;

            }

            mReportHtml = reportTable + "</table></body></html>";

            mReportHeader = reportHeader;
            mReportPageNumber = "Page " + String.valueOf(page+1) + " of " + numberOfPages;
            mExam.setText(mReportHeader);
            mPageNumber.setText(mReportPageNumber);

            mReportPage.loadDataWithBaseURL("file:///android_asset/", mReportHtml, "text/html", "utf-8", null);

            mReportPage.requestLayout();
        }

    }

    /**
     * Handles a click on one of the buttons
     * @param click 1 for the previous page, 2 for the next page
     */

    private void handleResponseAndShowNextPage(int click) {

        // The enabled states set in each case are set again by displayCurrentPage, which decides
        // them from the new page alone. A click value other than 1 or 2 changes nothing.
        switch(click) {

            case 1:
                pageNumber--;

                // Disable the previous button on the first page
                if (pageNumber == 0) {
                    prevButton.setEnabled(false);
                } else {
                    prevButton.setEnabled(true);
                }

                // Enable the next button. It may be already enabled but calling
                // this method does not hurt
                nextButton.setEnabled(true);

                displayCurrentPage(pageNumber);
                break;

            case 2:
                pageNumber++;

                if (pageNumber == (numberOfPages-1)) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }

                // Enable the previous button. It may be already enabled but calling
                // this method does not hurt
                prevButton.setEnabled(true);

                displayCurrentPage(pageNumber);
                break;

        }

    }

}
