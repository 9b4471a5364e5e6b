/*
 * Fills one list row per cursor row with an author's name, a count and a round avatar image picked
 * from the author id. The cursor must supply "author", "author_id" and "count" columns. bindView
 * reads these by name and sets three views by id itself, without calling the superclass.
 */
package com.alratia.thoughts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

public class DataAdapter extends SimpleCursorAdapter {

    SQLiteDatabase database;
    public DataAdapter(Context context,Cursor c,int layout, SQLiteDatabase myDB)
    {
        super(context,layout,c,
                new String[]{"author"},
                new int[]{android.R.id.text1},0 );
        database=myDB;
    }

    @Override
    public void bindView(View row, Context context, Cursor cur)
    {
        String name=cur.getString(cur.getColumnIndex("author"));
        String authorID = cur.getString(cur.getColumnIndex("author_id"));
        String count = cur.getString(cur.getColumnIndex("count"));
        System.out.println("Author's name->" + name+"--"+count);
        TextView txt1= (TextView) row.findViewById(R.id.text1);
        txt1.setText(name);
        TextView txt2= (TextView) row.findViewById(R.id.text2);
        if(txt2==null){
            System.out.println("jordan null resourse");
        }
        txt2.setText(""+count);
        // The avatar's drawable resource id is looked up from the author id rather than read from
        // the cursor.
        int imgid=new GetImage().getImage(authorID);
        RoundImage roundedImage = (RoundImage) row.findViewById(R.id.roundimageView);
        roundedImage.setImageResource(imgid);
    }
}
