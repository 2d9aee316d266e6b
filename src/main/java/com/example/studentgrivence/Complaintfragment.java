/*
 * Shows a complaint form and sends it as JSON in a POST to a fixed address, then shows the
 * server's reply in a toast. onCreateView reads the college key that Choosecllg saved under
 * "cllgno" in "mysp". Tapping submit checks the detail field and the network, then starts
 * GetXMLTask. In the background the task builds the JSON from the form, runs the POST and buffers
 * the reply, then steps a progress dialog up to 100. onPostExecute clears the form when a reply
 * comes back.
 */
package com.example.studentgrivence;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import ishan.app.mycampus.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class Complaintfragment extends Fragment {

	EditText etname, etrollno, etdeptt, etsugg;
	Button btsubmit;
	Spinner spin;
	SharedPreferences getcllgnamesp;

	String cllgname;
	/**
	 * Shared by the fragment and the task: onPreExecute sets it to 0, the background loop counts
	 * it up, and onProgressUpdate reads it on the UI thread.
	 */
	private int mProgressStatus = 0;

	ConnectivityManager conmgr;

	public static String URL = "http://tomcat.complaints.example:8084/Cllgapp/Complaintdata";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.activity_complaintfragment, container, false);

		declaration(rootView);

		getcllgnamesp = getActivity().getSharedPreferences("mysp",
				Context.MODE_PRIVATE);
		// Read only once, when the view is created, so a college chosen later is not seen until
		// the view is built again.
		cllgname = getcllgnamesp.getString("cllgno", null);

		btsubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				checkemptyfields();

			}
		});

		return rootView;
	}

	private void declaration(View rootView) {

		etname = (EditText) rootView.findViewById(R.id.editText1);
		etrollno = (EditText) rootView.findViewById(R.id.editText3);
		etsugg = (EditText) rootView.findViewById(R.id.editText4);
		btsubmit = (Button) rootView.findViewById(R.id.button1);

		spin = (Spinner) rootView.findViewById(R.id.spinner1);

	}

	public void checkemptyfields() {
		
		conmgr=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo=conmgr.getActiveNetworkInfo();
		
		// A new task is made on every submit because an AsyncTask instance can run only once.
		GetXMLTask task=new GetXMLTask();

			
			// Only the detail field is required; an empty name or roll number is later sent as a
			// placeholder text.
			if (etsugg.getText().toString().isEmpty()) {

			Toast.makeText(getActivity(), "enter Detail", Toast.LENGTH_LONG)
					.show();
		} else {
			
// getActiveNetworkInfo returns null when no network is active, so the null check has to come
// before isConnected.
if(networkinfo!=null && networkinfo.isConnected()){
	
			task.execute(new String[] { URL });

		}else{
			
			Toast.makeText(getActivity(), "No network Connection", Toast.LENGTH_LONG)
			.show();
			
		}
			
		}
	}

	// Asyntask to post data
	private class GetXMLTask extends AsyncTask<String, Integer, String> {

		private final HttpClient httpclient = new DefaultHttpClient();
		final HttpParams params = httpclient.getParams();
		HttpResponse response;
		private String content = null;
		/**
		 * The dialog is made from the host activity when the task is built, so the fragment must
		 * be attached to an activity at that point.
		 */
		private ProgressDialog mProgressDialog = new ProgressDialog(
				getActivity());
		String spintext=null;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			mProgressDialog.setMessage("Uploading....");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);

			mProgressDialog.show();

			mProgressStatus = 0;
			System.out.println("check 1");
		}

		@Override
		protected String doInBackground(String... urls) {
			Log.d("step1", "reached hrer");
			String output = null;
			// With one URL, output is that URL's result; with several, only the last result is
			// kept.
			for (String url : urls) {
				
				
					output = getOutputFromUrl(url);
					System.out.println("check 2");

			}
			return output;
		}

		private String getOutputFromUrl(String url) {
			String output = null;
			try {
				// Any exception here turns into a null output, which onPostExecute reports as a
				// connection problem.
				output = getHttpConnection(url);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return output;
		}

		private String getHttpConnection(String urlString) throws IOException {
			try {
				HttpPost httpPost = new HttpPost(urlString);

				ArrayList<NameValuePair> namevaluepairs = new ArrayList<NameValuePair>(
						2);

				// The form is read when the request is built in the background, not at the moment
				// submit was tapped.
				String detail = etsugg.getText().toString();

				String name;
				if (etname.getText().toString().isEmpty()) {
					name = "No name";
				} else {
					name = etname.getText().toString();
				}
				
				String rollno;
				if (etrollno.getText().toString().isEmpty()) {
					rollno = "No Roll no.";
				} else {
					rollno = etrollno.getText().toString();
				}
				
				// The spinner's current label is sent as the department.
				spintext = spin.getSelectedItem().toString();

				JSONObject jsonObject = new JSONObject();
				// The keys are all different on a new object, so accumulate stores each value just
				// as put would.
				jsonObject.accumulate("namekey", name);
				jsonObject.accumulate("depttkey", spintext);
				jsonObject.accumulate("rollnokey", rollno);
				jsonObject.accumulate("detailkey", detail);
				jsonObject.accumulate("cllgname", cllgname);

				// convert JSONObject to JSON to String
				String json = jsonObject.toString();

				StringEntity se = new StringEntity(json);

				Log.d("se", "" + json);

				httpPost.setEntity(se);
				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");

				// Execute HTTP Post Request
				response = httpclient.execute(httpPost);

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The whole reply body is held in memory; toString then decodes it with the
				// platform's default charset.
				response.getEntity().writeTo(out);
				out.close();
				content = out.toString();
				System.out.println("check 3");

				// This loop starts only after the reply arrives: 100 steps of 100 ms add about 10
				// seconds before onPostExecute runs.
				while (mProgressStatus < 100) {
					try {
						mProgressStatus++;

						publishProgress(mProgressStatus);
						Thread.sleep(100);
					} catch (Exception e) {
						Log.d("Exception", e.toString());
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Stays null if an exception is thrown before content is assigned.
			return content;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Sets the dialog from the shared field instead of values, so it shows the latest
			// count.
			mProgressDialog.setProgress(mProgressStatus);
		}

		@Override
		protected void onPostExecute(String output1) {

			super.onPostExecute(output1);
			// Left during the upload (e.g. rotated): the dialog and the form went with the screen.
			if (!isAdded()) return;

			// The dialog can be cancelled by the user (setCancelable(true)), so it is dismissed
			// only if it is still showing.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			System.out.println("check 4");
			// Any reply that is not null, whatever its text, counts as success: it is trimmed and
			// shown, and the three text fields are cleared. The spinner is not reset.
			if (output1 != null) {
				Toast.makeText(getActivity(), output1.trim(),
						Toast.LENGTH_LONG).show();

				etname.getText().clear();
				etrollno.getText().clear();
				etsugg.getText().clear();
				
				Toast.makeText(getActivity(), "Swipe Down to Refresh",Toast.LENGTH_LONG).show();
				

			} else {
				Toast.makeText(getActivity(),
						"Check connection and try again",
						Toast.LENGTH_LONG).show();
			}
		}

	}

}
