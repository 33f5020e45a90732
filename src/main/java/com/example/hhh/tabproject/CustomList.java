/*
 * Adapts two parallel arrays to a list view, showing each label in sub beside the image resource
 * at the same index in imageId.
 */
package com.example.hhh.tabproject;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomList extends ArrayAdapter<String> {

    private final Activity context;

    private final Integer[] imageId;
    private final String[] sub;



    public CustomList( Activity context,  String[] sub,   Integer[] imageId) {

        super(context, R.layout.list_row, sub);

        this.context=context;
        this.sub=sub;


        this.imageId=imageId;
    }

    /**
     * Inflates a new list_row for every position without reusing the passed-in view, then fills
     * its text and its image. imageId must be at least as long as sub, or positions past its end
     * throw an index error.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.list_row, null, true);
        TextView txtTitle = rowView.findViewById(R.id.txt);



        ImageView imageView = rowView.findViewById(R.id.img);

        txtTitle.setText(sub[position]);



        imageView.setImageResource(imageId[position]);
        return rowView;
    }
}
