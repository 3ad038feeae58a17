/*
 * Shows the user's check-in and check-out records for the date range passed in by the caller.
 * onCreate reads the company code and device id from the "Attendance" preferences and the
 * FromDate/ToDate extras, sets up the centered title bar and the list, then calls getDataList.
 * getDataList posts one JSON request through a shared Volley queue. Its reply becomes
 * AttendanceData rows for an AttendanceAdapter, or a message when the server reports no rows, the
 * reply cannot be read or the request fails. Touches are blocked from the start of a request until
 * one of those outcomes clears the flag.
 */
package com.lanleto.attendancetaker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanleto.attendancetaker.Adapter.AttendanceAdapter;
import com.lanleto.attendancetaker.Model.AttendanceData;
import com.lanleto.attendancetaker.Model.Url;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Pattern "dd:mm" is day and minute, not month; this field is not read.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd:mm", Locale.getDefault());
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * These four values go into every request body; companyCode and dev_id are null when the
     * preference keys are absent, and the dates are null when the extras are absent.
     */
    String dev_id,companyCode,tdate,fdate;
    RecyclerView attendance_recyler;
    ArrayList<AttendanceData> dataLists;
    TextView norecordtext;
    LinearLayout tablelayout,layout_nointernet;
    Button retry;
    ProgressBar progressBar;
    /**
     * Created on the first getDataList call and stopped in onDestroy.
     */
    RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        // Both values are read once here, so a change to the preferences while this screen is open
        // is not picked up until it is created again.
        pref = getSharedPreferences("Attendance", MODE_PRIVATE);
        editor = pref.edit();
        companyCode=pref.getString("CompanyCode",null);
        dev_id = pref.getString("AndroidId", null);
        Log.d("YourResponse", "companyCode-"+companyCode+","+dev_id);

        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar_tiltlecenter);

        View view = getSupportActionBar().getCustomView();
        TextView textView = findViewById(R.id.title);
        textView.setText("In/Out History");                          //setting title text

        ImageButton backbtn= view.findViewById(R.id.back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        // DateInputScreen sends these as year-month-day text from its pickers.
        fdate=getIntent().getStringExtra("FromDate");
        tdate=getIntent().getStringExtra("ToDate");

        tablelayout=findViewById(R.id.tablelayout);
        retry=findViewById(R.id.retry_btn);
        layout_nointernet=findViewById(R.id.layout_nointernet);
        progressBar=findViewById(R.id.progressbar);

        norecordtext=findViewById(R.id.norecordtext);
        attendance_recyler=findViewById(R.id.attendance_recyler);
        attendance_recyler.setLayoutManager(new LinearLayoutManager(this));
        attendance_recyler.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // The request starts last, so every view its listeners touch is already looked up and the
        // list already has its layout manager.
        getDataList();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    /**
     * Starts one POST request for the current date range and returns at once; the result arrives
     * later on the main thread in one of the two listeners below. Each call shows the progress bar
     * and makes the window ignore touches, and every outcome (rows, server message, unreadable
     * reply, network error) hides the bar and clears that flag again.
     */
    private void getDataList() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // One request queue serves every call of this screen, including each retry, until it is destroyed.
        if (queue == null) queue= Volley.newRequestQueue(this);
        String url= Url.url;
        final String api_key= Url.api_key;
        final String contenttype= Url.content_type;


        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A new list on each reply, so rows from an earlier request or retry are never
                // carried over.
                dataLists=new ArrayList<>();
                try {
                    // Loading ends as soon as any reply arrives, before parsing, so a parse
                    // failure below cannot leave touches blocked.
                    tablelayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    JSONObject jsonObject=new JSONObject(response);
                     // rescode 1 means rows follow in "data"; any other value shows the server's
                     // resmsg instead. Reading resmsg here makes a reply without that key fail as
                     // unreadable even when rescode is 1.
                     int code=jsonObject.getInt("rescode");
                     jsonObject.getString("resmsg");
                    if (code == 1) {
                        attendance_recyler.setVisibility(View.VISIBLE);
                        norecordtext.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array still reaches the adapter and shows an empty list
                        // rather than the no-record text.
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject attendance = jsonArray.getJSONObject(x);
                            // org.json's getString gives the text "null" for a JSON null, so the
                            // checks below treat a JSON null and that literal string alike; a
                            // missing key throws instead.
                            String intime = attendance.getString("cdate");
                            String outtime = attendance.getString("outcdate");
                            String workingtime = attendance.getString("ttime");
                            Date wdate = null;
                            Date witime = null;
                            Date wotime = null;
                            // Incoming times must match yyyy-MM-dd HH:mm:ss; each row shows the
                            // day with an abbreviated month name plus 12-hour times, so 14:05:00
                            // becomes 02:05 PM. The formatters use the default locale.
                            SimpleDateFormat ndate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM");
                            SimpleDateFormat checkintime = new SimpleDateFormat("hh:mm aa");
                            // No check-in: the date and the shown time both come from the
                            // check-out value, which fills the third field while the second shows
                            // " -- ". If both values are "null", the parse below fails and the
                            // whole reply is handled as unreadable.
                            if (Objects.equals(intime, "null")) {
                                Log.d("YourResponse", "entrydatenull-" + intime);
                                Log.d("YourResponse", "exitdate-" + outtime);
                                try {
                                    witime = ndate.parse(outtime);
                                    wotime = ndate.parse(outtime);
                                } catch (ParseException e) {
                                    throw new JSONException(e.getMessage());
                                }
                                // A time that does not parse is handled like a malformed reply.
                                String workdate = dateformat.format(witime);
                                String workintime = checkintime.format(wotime);
                                AttendanceData data = new AttendanceData(workdate, " -- ", workintime, workingtime);
                                dataLists.add(data);
                            } else if (Objects.equals(outtime, "null")) {
                                Log.d("YourResponse", "entrydate-" + intime);
                                Log.d("YourResponse", "exitdatenull-" + outtime);
                                try {
                                    witime = ndate.parse(intime);
                                    wotime = ndate.parse(intime);
                                } catch (ParseException e) {
                                    throw new JSONException(e.getMessage());
                                }
                                String workdate = dateformat.format(witime);
                                String workintime = checkintime.format(wotime);
                                Log.d("YourResponse", "outtime-" + " -- ");
                                AttendanceData data = new AttendanceData(workdate, workintime, " -- ", workingtime);
                                dataLists.add(data);
                            } else {
                                Log.d("YourResponse", "entrydate notnull-" + intime);
                                Log.d("YourResponse", "exitdate not null-" + outtime);
                                try {
                                    witime = ndate.parse(intime);
                                    wotime = ndate.parse(intime);
                                    wdate = ndate.parse(outtime);
                                    Log.d("YourResponse", "formatedDate-" + wotime);
                                } catch (ParseException e) {
                                    throw new JSONException(e.getMessage());
                                }
                                String workdate = dateformat.format(witime);
                                String workintime = checkintime.format(wotime);
                                String workouttime = checkintime.format(wdate);
                                AttendanceData data = new AttendanceData(workdate, workintime, workouttime, workingtime);
                                dataLists.add(data);
                            }
                        }
                            // The adapter gets the application context and the fresh list,
                            // replacing any adapter set by an earlier request.
                            AttendanceAdapter attendanceAdapter=new AttendanceAdapter(getApplicationContext(),dataLists);
                            attendance_recyler.setAdapter(attendanceAdapter);
                        } else {
                            // Any code other than 1 hides the list and shows the server's resmsg
                            // text in its place.
                            attendance_recyler.setVisibility(View.GONE);
                            norecordtext.setVisibility(View.VISIBLE);
                             String message = jsonObject.getString("resmsg");
                             norecordtext.setText(message);

                        }
                    } catch (JSONException e) {
                    // Reached for a body that is not JSON, a missing key or a time that does not
                    // parse; any rows built so far are dropped and a fixed message is shown.
                    e.printStackTrace();
                    Log.d("YourResponse", "ERROR"+e);
                    progressBar.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    attendance_recyler.setVisibility(View.GONE);
                    norecordtext.setVisibility(View.VISIBLE);
                    norecordtext.setText("Could not read the server's reply");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the whole table is swapped for the no-internet layout.
                Log.d("Errors", "not added"+error);
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                tablelayout.setVisibility(View.GONE);
                layout_nointernet.setVisibility(View.VISIBLE);
                // The retry listener is set again on each failure, replacing the previous one. It
                // reissues the request only when ConnectivityReceiver reports a connection,
                // restoring the table first; otherwise it shows a toast and the no-internet layout
                // stays.
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean connected=ConnectivityReceiver.isConnected();
                        if (connected)
                        {
                            tablelayout.setVisibility(View.VISIBLE);
                            layout_nointernet.setVisibility(View.GONE);
                            getDataList();
                        }else {
                            Toast.makeText(getApplicationContext(), "No internet connection",Toast.LENGTH_SHORT).show();

                        }

                    }
                });

            }}
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  params = new HashMap<>();
                params.put("Content-Type", contenttype);
                params.put("api_key", api_key);
                return params;
            }
            @Override
            public byte[] getBody() {
                Map<String, String>  params = new HashMap<>();
                params.put("action", "view_attendance");
                params.put("deviceid", dev_id);
                params.put("comp_id", companyCode);
                params.put("tdate", tdate);
                params.put("fdate", fdate);
                return new JSONObject(params).toString().getBytes();
            }
                };
            // Queued only after both listeners and the header and body overrides are in place;
            // Volley sends it on its own threads.
            queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's worker threads when the screen goes away.
        if (queue != null) queue.stop();
    }


}
