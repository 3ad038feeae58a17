/*
 * Lets the user pick a start and end date and opens AttendanceActivity with them as the FromDate
 * and ToDate extras. Tapping either date row opens a DatePickerDialog set to today; a chosen date
 * is written as year-month-day text, and cancelling clears that field. The View button needs both
 * fields filled and a connection reported by ConnectivityReceiver. While resumed, the screen
 * registers with MyApplication for connection changes, which it only logs.
 */
package com.lanleto.attendancetaker;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Objects;

public class DateInputScreen extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    RelativeLayout fromlayout,tolayout,dateinputlayout;
    TextView enddate,startdate,nointernet_text;
    Button view_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_input_screen);
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar_tiltlecenter);

        View view = getSupportActionBar().getCustomView();
        TextView textView = findViewById(R.id.title);

        textView.setText("In/Out History");

        ImageButton backbtn= view.findViewById(R.id.back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        startdate=findViewById(R.id.startdate);
        enddate=findViewById(R.id.enddate);
        view_btn=findViewById(R.id.view_btn);
        nointernet_text=findViewById(R.id.nointernet_text);
        fromlayout=findViewById(R.id.fromlayout);
        tolayout=findViewById(R.id.tolayout);
        dateinputlayout=findViewById(R.id.dateinputlayout);

        // All three clickable views share onClick below, which tells them apart by view id.
        fromlayout.setOnClickListener(this);
        tolayout.setOnClickListener(this);
        view_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.view_btn:
                String startdates = startdate.getText().toString();
                String enddates = enddate.getText().toString();
                boolean connected=ConnectivityReceiver.isConnected();
                // The empty-field check comes first, so missing dates show the input message even
                // when offline; the connection state is read beforehand either way.
                if (startdates.length() == 0 || enddates.length() == 0) {
                    Toast.makeText(this, "Please input dates", Toast.LENGTH_SHORT).show();
                } else {
                    if (connected) {
                        Intent intent = new Intent(this, AttendanceActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The field text is passed exactly as the pickers wrote it.
                        intent.putExtra("FromDate", startdates);
                        intent.putExtra("ToDate", enddates);
                        startActivity(intent);

                    } else {
                        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tolayout:
                // The picker opens on today's date each time, not on the date already shown in the
                // field.
                final Calendar tc = Calendar.getInstance();
                int endyear = tc.get(Calendar.YEAR);
                int endmonth = tc.get(Calendar.MONTH);
                int endday = tc.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog endpicker = new DatePickerDialog(DateInputScreen.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months count from 0, hence month+1; with %02d, month index 0
                        // and day 5 give year-01-05, the same year-month-day order as the times
                        // AttendanceActivity parses.
                        String date = String.format("%02d-%02d-%02d",year, month+1, day);
                        enddate.setText(date);
                    }
                }, endyear, endmonth, endday);

                // Cancelling empties the field, so the View button refuses until a date is picked
                // again.
                endpicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //clear edittext contents if user cancel the selection
                        enddate.setText(null);
                    }
                });
                endpicker.show();
                break;
            case R.id.fromlayout:
                // Same flow as the end date picker, but the result goes to startdate.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog picker = new DatePickerDialog(DateInputScreen.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String date = String.format("%02d-%02d-%02d",year, month+1, day);
                        startdate.setText(date);

                    }
                }, year, month, day);

                picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //clear edittext contents if user cancel the selection
                        startdate.setText(null);
                    }
                });
                picker.show();
                break;

        }
    }

    @Override
    public void onResume() {
        // The onNetworkConnectionChanged callback below is what this registration enables.
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Connection changes are only logged here; they do not change any view or start a request.
        logConnection(isConnected);
    }

    /**
     * This method is not called.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        logConnection(isConnected);
    }

    // Logs the connection status
    void logConnection(boolean isConnected) {
        if (isConnected) {
            Log.d("YourResponse","Connected to internet-");
        } else {
            Log.d("YourResponse","Not Connected to internet-");
        }
    }
}
