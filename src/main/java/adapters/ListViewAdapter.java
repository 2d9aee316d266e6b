/*
 * Binds a list of string maps to list rows, one map per row. Each map gives the detail, department
 * and date text for the row, plus a Base64 string that is decoded into the row's image. getCount
 * takes its size from the list passed in. getView reuses the row view it is handed, or inflates a
 * new one when given none.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ishan.app.mycampus.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class ListViewAdapter extends BaseAdapter{
	

Context mcontext;
LayoutInflater inflater;
ArrayList<TreeMap<String, String>> data1;
TreeMap<String, String> resultp = new TreeMap<String, String>();
ImageView imagen;
TextView namea,imagea;
Typeface tf1;
Bitmap decodedimage;


/**
 * Keeps a reference to the caller's list rather than a copy, so changes the caller makes to that
 * list show up in getCount and getView.
 */
public ListViewAdapter(Context context,ArrayList<TreeMap<String, String>> jsonlist) {

 mcontext=context;
 data1=jsonlist; 

}

public int getCount() {
	return data1.size();
}

/**
 * Always returns null, and getItemId always returns 0, so rows can't be looked up by item or by
 * id.
 */
public Object getItem(int arg0) {
	return null;
}

public long getItemId(int arg0) {
	return 0;
}

public View getView(int arg0, View convertView, ViewGroup arg2) {
	
	// resultp is a field, but it is overwritten on every call, so it only ever holds the map of
	// the row being drawn.
	resultp = data1.get(arg0);
	if (convertView == null) {
	inflater = LayoutInflater.from(mcontext);
convertView = inflater.inflate(R.layout.arrayjson, null);
}

TextView	detail      =(TextView) convertView.findViewById(R.id.detaila);
ImageView	imagen = (ImageView) convertView
		.findViewById(R.id.imgAvatar);
		
TextView   deptt =(TextView)convertView.findViewById(R.id.deptttv);
TextView  tym    =(TextView)convertView.findViewById(R.id.timetv);

detail.setText(resultp.get("detailkey"));	
deptt.setText(resultp.get("depttkey"));	
tym.setText(resultp.get("datekey"));	

String imagedata=resultp.get("imagekey");

// BitmapFactory returns null for bytes it can't decode, and passing null to setImageBitmap leaves
// the row with no image.
byte[] decodedString = Base64.decode(imagedata, Base64.DEFAULT);
decodedimage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
imagen.setImageBitmap(decodedimage);
		
	return convertView;
}



}
