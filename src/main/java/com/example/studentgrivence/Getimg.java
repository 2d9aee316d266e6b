/*
 * Shows an image feed for the college stored under "cllgno" in the "mysp" preferences, fetched
 * from a web service in windows of rows. Creating the view and each swipe refresh run GetXMLTask2,
 * which reads the newest row number into lastParam. When it completes it calls rerefresh, which
 * empties jsonlist3 and runs GetXMLTask for the first window. That task builds adapter over
 * jsonlist3 and wires the "Load more" footer, whose taps run GetXMLTask1 to append the next
 * window, so GetXMLTask must finish before GetXMLTask1 can show rows. Tapping a row passes its
 * scaled, JPEG-encoded image to the Image activity.
 */
package com.example.studentgrivence;

import adapters.ListViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import ishan.app.mycampus.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import services.JSONParser;
import services.JSONParser1;
import services.JSONParser2;

/**
 * The fragment is its own refresh listener, so a swipe-down on swipe_container1 calls onRefresh.
 */
public class Getimg  extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	
	Button buttonview;
	View rootView;
	ConnectivityManager connMgr;
	 int counter = 1;
	 /**
	  * Newest row number reported by the server; rerefresh derives the first window from it.
	  */
	 int lastParam;
	  /**
	   * Static, so every instance shares the college read in declaration; it is sent as the
	   * cllgname query parameter of every request.
	   */
	  private static String cllgname;
	 SharedPreferences pref ;
	  /**
	   * Written by whichever task builds its request, so the three tasks share it.
	   */
	  String url=null;
	 //row window requested from the server.
	 int startrow;
	 int endrow;
	 /**
	  * Created when the fragment is constructed, so runnables posted from doInBackground run on
	  * that thread; this is how background code changes the footer and shows toasts.
	  */
	 Handler handler = new Handler();
    ListViewAdapter adapter;
    JSONArray json;
    private ListView listView;
    String startrow1;
    Bitmap decodedimage=null;
    //Single Tree Map Nd List View Feed.
    TreeMap<String, String> map=null;
	/**
	 * Rows built by one GetXMLTask run; its onPostExecute clears them after copying them into
	 * jsonlist3.
	 */
	ArrayList<TreeMap<String,String>> jsonlist=null;
	/**
	 * Backing list for adapter: rerefresh replaces it, and both loading tasks append to it, so it
	 * must exist before either task completes.
	 */
	ArrayList<TreeMap<String,String>> jsonlist3;
	//feed keys that will get from JSON Array.
	String date,image;
	String name;
	String detail;
	String deptt;
	String placename,id;
	/**
	 * Loop cursor shared by GetXMLTask and GetXMLTask1; both walk the fetched array from its last
	 * element down to 0.
	 */
	int index;
    //swipe refresh layout.
    SwipeRefreshLayout swipeLayout;
    ImageView image1;
    	//Initial state for list view.
	Parcelable initialstate;
	//loading state for list view.
	Parcelable loadingstate;
	//scroll state for list view.
	Parcelable scrollstate;
	GetXMLTask task; 
	GetXMLTask1 task1;
	GetXMLTask2 task2;
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.third,
				container, false);

		declaration();
		 swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, 
                 android.R.color.holo_green_light, 
                 android.R.color.holo_orange_light, 
                 android.R.color.holo_red_light);
         // Starts the first load at once, so the feed fills without a swipe.
         onRefresh();
         
         // Captured while the list is still empty; GetXMLTask restores it after setting a new
         // adapter, which returns a refreshed list to the top.
         initialstate=listView.onSaveInstanceState();
         
         //open the tapped image in the Image activity
         
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, final View view,
                     int position, long id) {
        	 
           		ImageView rowImage = (ImageView)view.findViewById(R.id.imgAvatar);
           		BitmapDrawable drawable = null;
           		try {
   					drawable = (BitmapDrawable) rowImage.getDrawable();
   				} catch (Exception e) {
   					e.printStackTrace();
   				}
           		// The progress footer, or a row whose image did not decode, has no bitmap to open.
           		if (drawable == null || drawable.getBitmap() == null) return;
           		Bitmap imag = drawable.getBitmap();
           		// Rescaled to a fixed on-screen height, so the size of the bytes put into the
           		// Intent depends on that height and not on the source image.
           		Bitmap scaledimage = scaleDownBitmap(imag, 400, getActivity());
           		ByteArrayOutputStream stream = new ByteArrayOutputStream();
           		//compress the bitmap.
           		scaledimage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
           		//convert the object to byte array.
           		byte[] byteArray = stream.toByteArray();
           		Intent imageIntent = new Intent(getActivity(),Image.class);
           		//put it to intent and start another activity.
           		imageIntent.putExtra("image",byteArray);
           		startActivity(imageIntent);
             }});
            //detect Scroll State of the AdapterView
          listView.setOnScrollListener(new AbsListView.OnScrollListener() {
        	  
         	 
        			@Override
        			public void onScrollStateChanged(AbsListView view, int scrollState) {
        				// With threshold 1 and a count of 10, the state is saved once the last
        				// visible position reaches 9, that is, when the final entry is on screen;
        				// footer views are included in getCount.
        				int threshold=1;
        				int count = listView.getCount();
        				if (scrollState == SCROLL_STATE_IDLE) 
        				{
        					if (listView.getLastVisiblePosition() >= count - threshold) 
        					{
        						loadingstate=listView.onSaveInstanceState();
        						Log.d("Scroll listener","Loading");
        					}
        				} 
        				}
        			@Override
        			public void onScroll(AbsListView view, int firstVisibleItem,
        										int visibleItemCount, int totalItemCount)
        								{
        					// Saved on every scroll so GetXMLTask1 can put the user back at the
        					// same position after it reattaches the adapter.
        					scrollstate=listView.onSaveInstanceState();
        								}		
        				});
            return rootView;
        }

	private void declaration(){

		  listView = (ListView) rootView.findViewById(R.id.listView1);
		  image1=(ImageView)rootView.findViewById(R.id.imgAvatar);
		  pref=getActivity().getSharedPreferences("mysp",Context.MODE_PRIVATE);
		  // Null when no college has been chosen; the value is joined into the request URLs as it
		  // stands.
		  cllgname=pref.getString("cllgno", null);
	
		System.out.println("got it "+cllgname);
        //Loading more button
	 	buttonview=new Button(getActivity());
		buttonview.setBackgroundColor(Color.parseColor("#4CA6FF"));
		buttonview.setText("Load more");
		buttonview.setPadding(10, 10, 10, 10);
		buttonview.setTextSize(20);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container1);
	        swipeLayout.setOnRefreshListener(this);
        }


	
/**
 * Appends the next window after a "Load more" tap: onPreExecute swaps the button footer for a
 * progress bar, doInBackground fetches and parses the rows, and onPostExecute adds them to
 * jsonlist3.
 */
public class GetXMLTask1 extends AsyncTask<Void, Void, ArrayList<TreeMap<String,String>> > {
	ProgressBar pb=null;
						@Override
						protected void onPreExecute() 
					{
							listView.removeFooterView(buttonview);
							pb=new ProgressBar(getActivity());
							pb.setIndeterminate(false);
							
							    
						    listView.addFooterView(pb);
			}
						@Override						
						protected ArrayList<TreeMap<String,String>> doInBackground(Void... params) {
							// A local list, so a failed fetch returns an empty list and
							// onPostExecute appends nothing.
							ArrayList<TreeMap<String,String>> jsonlist1=new ArrayList<TreeMap<String, String>>();
							JSONParser1 jParser1 = new JSONParser1();
							
							System.out.println(startrow+" ............"+endrow);
							url="http://tomcat.collegeserver.example:8084/Cllgapp/GetImg?startrow="+startrow+"&endrow="+endrow+"&cllgname="+cllgname;
							JSONArray json1 = null;
							try {
								json1 = jParser1.getJSONFromUrl(url);
								//null check for the fetched array.
								if(json1==null){
									System.out.println("Sexy  json1 is null");
									System.out.println(json1);
								// Posted rather than called directly, because footer changes must
								// happen on the thread that owns the list.
								handler.post(new Runnable() {
	
										@Override
										public void run() {
												listView.removeFooterView(pb);
												listView.addFooterView(buttonview);
										}
									});
										
								}
								// An empty page gets a "No more Notices" toast; the button footer
								// still goes back and the progress bar is removed.
								if(json1.length()<=0){
									System.out.println("Sexyy  json1 is Empty");
									handler.post(new Runnable() {


										@Override
										public void run() {
											Toast.makeText(rootView.getContext(), "No more Notices",Toast.LENGTH_SHORT).show();
											listView.addFooterView(buttonview);
											listView.removeFooterView(pb);
										}
										});
								}else{
								
									System.out.println("json1 Not Empty");
									handler.post(new Runnable() {
										
										@Override
										public void run() {
												listView.removeFooterView(pb);
												listView.addFooterView(buttonview);
										}
									});
									
									
								}
								}
									
							catch (Exception e) {
							e.printStackTrace();
							}
							try {
								// Walks from the last element to the first, so rows appear in the
								// reverse of the server's order; one bad item is skipped by the
								// inner catch without ending the loop.
								index=json1.length()-1;
								 while (index>=0) {
								
								try {
								JSONObject item = json1.getJSONObject(index);
								
								String image1 = item.getString("imagekey");
								String detail1 = item.getString("detailkey");
								String deptt = item.getString("depttkey");
								String date = item.getString("datekey");
								TreeMap<String, String> map1 = new TreeMap<String, String>();
								map1.put("imagekey", image1);
								map1.put("detailkey", detail1);
								map1.put("depttkey", deptt);
								map1.put("datekey", date);
								jsonlist1.add(map1);
							} catch (Exception e) {
								e.printStackTrace();
							}
								index--;
								 }
						}
								catch(Exception e){
								e.printStackTrace();
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(rootView.getContext(), "Data connection lost",Toast.LENGTH_SHORT).show();
									}
									});
								}
			
							return jsonlist1;
						}
							@Override
							protected void onPostExecute(ArrayList<TreeMap<String,String>> rows) {
								Log.d("task1", "post execute");
								        swipeLayout.setRefreshing(false);
								        // Appending to the list the adapter already holds keeps
								        // earlier pages. Setting the adapter again resets the
								        // scroll, and restoring scrollstate puts the user back
								        // where they were.
								        jsonlist3.addAll(rows);
								        adapter.notifyDataSetChanged();
					   				    listView.setAdapter(adapter);
					   				    listView.onRestoreInstanceState(scrollstate);
										    
										    Log.d("task1", "post execute 1");
							}
							
							
						}
	
	
/**
 * Loads the first window after a refresh and creates the adapter that GetXMLTask1 later reuses.
 */
public class GetXMLTask extends AsyncTask<Void, Void,ArrayList<TreeMap<String,String>>> {

    @Override
    protected void onPreExecute() {

    }
    @Override
	protected ArrayList<TreeMap<String,String>> doInBackground(
			Void... arg0) {  
    	 // Recreated on each run; onPostExecute clears it after the copy, so only jsonlist3 keeps
    	 // the rows.
    	 jsonlist= new ArrayList<TreeMap<String, String>>();
		JSONParser jParser = new JSONParser();
		Log.d("task DIB", "running "+lastParam);
		System.out.println(startrow+" ............"+endrow);
		url="http://tomcat.collegeserver.example:8084/Cllgapp/GetImg?startrow="+startrow+"&endrow="+endrow+"&cllgname="+cllgname;
		json = jParser.getJSONFromUrl(url);
		System.out.println(json);
		//null check for the fetched array.
		if(json==null || json.length()<=0){
			System.out.println("json Empty");
			handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(rootView.getContext(), "Refresh Again", Toast.LENGTH_SHORT).show();
				}
			});
		}
		else{
			System.out.println("json Not Empty");
			handler.post(new Runnable() {
					@Override
					public void run() {
								Toast.makeText(rootView.getContext(),"Swipe Down to Refresh", Toast.LENGTH_LONG).show();
								
								// The footer is added only when the first window had rows, so an
								// empty feed offers no "Load more".
								listView.addFooterView(buttonview);
					}
			});
		}
		try {
			index=json.length()-1;
			 while (index>=0) {
				
				try {
				Log.d("task DIB", "Check 1");
				JSONObject item = json.getJSONObject(index);
				image=item.getString("imagekey");
				detail = item.getString("detailkey");
				deptt = item.getString("depttkey");
				date = item.getString("datekey");
				System.out.println("See task::::::: "+date);
				
				map = new TreeMap<String, String>();
				
				map.put("imagekey", image);
				map.put("detailkey", detail);
				map.put("depttkey", deptt);
				map.put("datekey", date);
				jsonlist.add(map);
				}
				catch (Exception e) {
					System.out.println(e.getMessage());
					
				}
				
				index--;
				 }
		}
				catch(Exception e){
					Log.d("task DIB", "Check 2");
					// doInBackground is not on the main thread, so showing a toast here can throw;
					// that exception is caught and only logged.
					try{
						Toast.makeText(getActivity(),"Data connection lost",Toast.LENGTH_SHORT).show(); }
					catch(Exception e2){
						Log.d("task DIB", "check 3");
					}
					Log.d("task DIB", "check 4");
				}
					return jsonlist;
	}

	
	@Override
    protected void onPostExecute(ArrayList<TreeMap<String,String>> rows) {
   	 
    	swipeLayout.setRefreshing(false);
        jsonlist3.addAll(rows);
       // A new adapter is built on each refresh, over the jsonlist3 that rerefresh just replaced.
       adapter = new ListViewAdapter (getActivity(), jsonlist3);
        listView.setAdapter(adapter);
        listView.onRestoreInstanceState(initialstate);
        //clears the previous list.
        rows.clear();
            // Set again on each refresh; the listener reads the current window fields at the
            // moment of the tap.
            buttonview.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View arg0) {
		    	 // Moves the window once per tap: with endrow 44, the request asks for 44 to 38.
		    	 startrow=endrow;
		    	 endrow=endrow-6;
		    	 task1=new GetXMLTask1();
		    	 task1.execute();
		      }
		     });
          
}
	}
	

	
   
/**
 * Keeps the aspect ratio. With newHeight 400, density 2.0 and a 600x1200 photo, h = 800 and w =
 * 800*600/1200 = 400. h times width is multiplied as ints before the division by the height as a
 * double.
 */
public static Bitmap scaleDownBitmap(Bitmap photo, int newHeight, Context context) {

    final float densityMultiplier = context.getResources().getDisplayMetrics().density;        

    int h= (int) (newHeight*densityMultiplier);
    int w= (int) (h * photo.getWidth()/((double) photo.getHeight()));

    photo=Bitmap.createScaledBitmap(photo, w, h, true);

    return photo;
}
  

@Override
public void onRefresh() {
	
	Log.d("onrefresh method ","App start thread refresh");
	
	// Each refresh starts a new chain: GetXMLTask2, then rerefresh, then GetXMLTask.
	task2=new GetXMLTask2();
	task2.execute();

// Removed now so no "Load more" shows while reloading; GetXMLTask adds it back when the first
// window has rows.
listView.removeFooterView(buttonview);
		    
}
protected void rerefresh() {
	    Log.d("rerefresh method ","inside thread of rerefresh"); 
		// Replaced before the task starts so earlier pages disappear; both loading tasks append
		// into this list.
		jsonlist3 = new ArrayList<TreeMap<String, String>>();
		Log.d("Value  refresh of a",lastParam+"");
		// Example: lastParam 50 asks for rows 50 to 44, and the first "Load more" then asks for 44
		// to 38.
		startrow=lastParam;
		endrow=lastParam-6;
		task=new GetXMLTask();
		
			task.execute();
	
	        	        try{
	        Toast.makeText(getActivity(), "Loading Feed", Toast.LENGTH_LONG).show();
	         
	        }
	        catch(Exception e) {
	            System.out.println(e.getMessage());
	        }
}

/**
 * Asks the server for the newest row number for the college, returned as the string under
 * "paramkey".
 */
public class GetXMLTask2 extends AsyncTask<Void, Void, String> {

    @Override
    protected void onPreExecute() {

    }
    @Override
    protected String doInBackground(Void... arg0) {
    	String lastParamText=null;
   	  url="http://tomcat.collegeserver.example:8084/Cllgapp/lastparam?cllgname="+cllgname;
   	
		JSONParser2 jParser2 = new JSONParser2();
		JSONObject json = jParser2.getJSONFromUrl(url);
		try{
			lastParamText=json.getString("paramkey");
		}catch(Exception e){
			 handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(rootView.getContext().getApplicationContext(), "No Network Connection", Toast.LENGTH_LONG).show();
						swipeLayout.setRefreshing(false);
					}
			 });
			 System.out.println("here");
			e.printStackTrace();
		}
		return lastParamText;
    }  
	@Override
    protected void onPostExecute(String lastParamText) {
		if(lastParamText!=null){
		// The text must parse as an integer; only a successful parse reaches rerefresh.
		lastParam=Integer.parseInt(lastParamText);
		rerefresh();
		}
		else{
				try{
					Log.d("no mad id recieved", lastParamText);
					Toast.makeText(getActivity(), "No Network connnection", Toast.LENGTH_LONG).show();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
	}
}
}
