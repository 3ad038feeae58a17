/*
 * Blocks use of the app until the server approves this device. On start it reads the saved device
 * id, company code, contact details and OTP from the "Attendance" preferences and tells the user
 * whom to contact with that OTP. Each tap on the button POSTs an add_devices request; an approving
 * reply opens MainActivity and closes this screen, a pending reply stores and shows a fresh OTP,
 * and anything else is shown as a toast. The request queue is created on the first tap and stopped
 * when the activity is destroyed.
 */
package com.lanleto.attendancetaker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanleto.attendancetaker.Model.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidationActivity extends AppCompatActivity {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    LinearLayout validate_btn;
    TextView validate_text;
    /**
     * Copies of preference values taken in onCreate; getBody reads dev_id and company_Code from
     * here, so they must be set before any tap.
     */
    String company_Code,dev_id,otp,name,mobile,email;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation);
        pref = getSharedPreferences("Attendance", MODE_PRIVATE);
        // One editor is kept for the activity's life and reused when a new OTP arrives.
        editor=pref.edit();
        company_Code = pref.getString("CompanyCode", null);
        dev_id = pref.getString("AndroidId", null);

        validate_text = findViewById(R.id.validate_text);
        validate_btn = findViewById(R.id.validate_btn);



        name=pref.getString("NAME", null);
        mobile=pref.getString("PHONE_NUMBER", null);
        email=pref.getString("EMAIL", null);
        otp=pref.getString("Authotp", null);

        // A missing preference is concatenated as the text null; the OTP is wrapped in <b> so
        // Html.fromHtml shows it in bold.
        String message = "Please contact "+name+" at "+mobile+" or "+email+" and share your OTP <b>"+otp+"</b>  for approval";
        validate_text.setText(Html.fromHtml(message));


        validate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateDevices();
            }
        });


    }

    private void validateDevices() {

        // Created lazily and then reused, so repeated taps share one queue instead of each
        // starting new worker threads.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = Url.url;
        String api_key = Url.api_key;
        String content_type = Url.content_type;

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {



            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("YourResponse", "response-- " + response);
                    // resmsg is read before rescode, so a reply without it goes to the catch block
                    // whatever its code.
                    String resmsg = jsonObject.getString("resmsg");
                    int rescode = jsonObject.getInt("rescode");
                    if (rescode == 1){
                        Intent i = new Intent(ValidationActivity.this,MainActivity.class);
                        startActivity(i);
                        finish();
                    }else if (rescode == 2){
                        // Device still pending: server issued a new OTP to share for approval
                        String authotp=jsonObject.getString("authotp");
                        // Saving the OTP means a later start of this screen shows the latest one
                        // instead of the old value from the preferences.
                        editor.putString("Authotp", authotp).apply();
                        otp=authotp;

                        String message = "Please contact "+name+" at "+mobile+" or "+email+" and share your OTP <b>"+otp+"</b>  for approval";
                        validate_text.setText(Html.fromHtml(message));

                        Toast.makeText(getApplicationContext(), "Please validate your OTP to continue.", Toast.LENGTH_LONG).show();
                    }else {
                        // Any code other than 1 or 2 shows the server's own message and leaves the
                        // user on this screen to try again.
                        Toast.makeText(getApplicationContext(), resmsg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("YourResponse", "ERROR-- " + e);
                    Toast.makeText(getApplicationContext(), "Could not read the server's reply", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                Log.d("YourResponse", "error response-" + error);
                // Timeouts, HTTP error statuses and lost connections all arrive here and get the
                // same toast.
                Toast.makeText(getApplicationContext(), "Poor internet connection", Toast.LENGTH_LONG).show();

            }

        }) {
            // The api_key header carries the key from Url on every request, and Content-Type marks
            // the body as JSON.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", content_type);
                params.put("api_key", api_key);
                return params;
            }

            // The body is a JSON object such as
            // {"action":"add_devices","deviceid":...,"comp_id":...}, built on each send so it uses
            // the current field values.
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("action", "add_devices");
                params.put("deviceid", dev_id);
                params.put("comp_id", company_Code);
                return new JSONObject(params).toString().getBytes();
            }

        };

        // Each attempt waits up to 10000 ms; the default retry count and backoff multiplier then
        // apply before onErrorResponse is called.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its worker threads; the queue is still null if the button was
        // never tapped.
        if (requestQueue != null) requestQueue.stop();
    }
}
