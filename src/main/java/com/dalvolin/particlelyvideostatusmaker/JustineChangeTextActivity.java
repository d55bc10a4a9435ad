/*
 * Lets the user edit a set of text messages and a day-month date that arrive as a JSON string,
 * then hands the edited result back to the Unity player. Call starts the activity with the JSON as
 * an extra, and onCreate parses it through getData and getFromJson into messageList and the date
 * and month fields before the RecyclerView adapter is built on that same list. Picking a date
 * rewrites date and month through setDate. The done button serializes the state with parceTojson
 * and sends it to Unity, while back sends a resume message instead. In both cases an interstitial,
 * if one has loaded, is shown first and the message is sent only after it closes.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.dalvolin.particlelyvideostatusmaker.changetext.TxtItemAdapter;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JustineChangeTextActivity extends AppCompatActivity {
    ArrayList<String> messageList = new ArrayList<>();
    ArrayList<String> bacmessageList = new ArrayList<>();
    private TxtItemAdapter editTextAdapter;
    private RecyclerView rvEditText;
    private LinearLayout llDate, adView;
    private TextView txt_header;
    private RelativeLayout relative_header;


    private Calendar mCalender;
    private EditText etDate;
    private ImageView iv_done, iv_back;
    private View tvTitle, relativeTop, frameBack, frameDone;
    InterstitialAd interstitialAd;
    private Context mContext;
    private String jsonData;

    public static void Call(Context context, String jsonData) {
        Intent intent = new Intent(context, JustineChangeTextActivity.class);
        intent.putExtra("jsonData", jsonData);
        context.startActivity(intent);
    }

    /**
     * The ad is only requested when isFromPlayStore is set. Otherwise isLoaded stays false, and
     * sendToUnity and onBackPressed take their immediate, ad-free branch.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        if (JustineConstant.isFromPlayStore) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine__activity_edittext);
        // mContext must be set before xml(), because every Justine_Ui sizing call there reads it.
        mContext = this;
        loadInterstitial();
        if (JustineConstant.isFromPlayStore) {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.loadAd(ConsentSDK.getAdRequest(this));
        }
        llDate = findViewById(R.id.ll_date);
        etDate = findViewById(R.id.et_date);
        rvEditText = findViewById(R.id.rv_edittext);

        mCalender = Calendar.getInstance();

        xml();
        // getData has to run before the adapter is created and before the date check below: it
        // fills messageList and replaces the "0" defaults of date and month with the values from
        // the JSON.
        getData();

        editTextAdapter = new TxtItemAdapter(this, messageList);
        rvEditText.setLayoutManager(new LinearLayoutManager(this));
        rvEditText.setHasFixedSize(true);
        rvEditText.setAdapter(editTextAdapter);

        Justine_Ui.setHeightWidth(mContext, findViewById(R.id.iv_txt), 962, 33);
        // A date of "0" means the JSON carried no date, so the date row stays in its layout
        // default state. Otherwise it shows, for example, "12-June" from date "12" and month
        // "June".
        if (!date.equalsIgnoreCase("0")) {
            llDate.setVisibility(View.VISIBLE);
            etDate.setText(date + "-" + month);
        }

        Justine_Ui.setHeightWidth(mContext, etDate, 1020, 156);
        etDate.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Medium.ttf"));
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on mCalender, which is today at first and the last picked date
                // afterwards, since DatePicListener writes the choice back into it.
                new DatePickerDialog(JustineChangeTextActivity.this, new DatePicListener(), mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }


    private void xml() {
        iv_done = findViewById(R.id.iv_done);
        iv_back = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        frameDone = findViewById(R.id.frame_done);
        Justine_Ui.setHeight(mContext, relativeTop, 150);
        Justine_Ui.setHeightWidth(mContext, frameBack, 150, 150);
        Justine_Ui.setHeightWidth(mContext, frameDone, 150, 150);
        Justine_Ui.setHeightWidth(mContext, iv_back, 80, 80);
        Justine_Ui.setHeightWidth(mContext, iv_done, 80, 80);
        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToUnity();
            }
        });

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });

    }

    /**
     * Focuses the EditText of the row one position after pos. If that row is not currently laid
     * out, findViewByPosition returns null and nothing happens.
     */
    public void requestFocus(int pos) {
        View view = rvEditText.getLayoutManager().findViewByPosition(pos + 1);
        if (view != null) {
            EditText editText = view.findViewById(R.id.edittextRow);
            editText.requestFocus();
        }
    }

    public void sendToUnity() {
        // The JSON is built before the ad is shown. The listener therefore sends the messages and
        // date as they were at the tap, even if the ad takes a while to close.
        final String json = parceTojson(messageList);
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Unity routes this to the FromEditeMessageResponce method of its UserData
                    // object, and the activity finishes only after the send.
                    UnityPlayer.UnitySendMessage("UserData", "FromEditeMessageResponce", json);
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            UnityPlayer.UnitySendMessage("UserData", "FromEditeMessageResponce", json);
            finish();

        }

    }

    class DatePicListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear uses the same 0-based numbering as Calendar.MONTH, so it can be stored
            // unchanged.
            mCalender.set(Calendar.YEAR, year);
            mCalender.set(Calendar.MONTH, monthOfYear);
            mCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDate();
        }
    }

    private void setDate() {
        String myFormat = "dd-MMMM";
        // Locale.US keeps month names in English whatever the device language. For 5 March the
        // text becomes "05-March", which is then split at the first dash into date "05" and month
        // "March".
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etDate.setText(sdf.format(mCalender.getTime()));
        String date_month = etDate.getText().toString();
        date = date_month.substring(0, date_month.indexOf("-"));
        month = date_month.substring(date_month.indexOf("-") + 1, date_month.length());
    }

    /**
     * "0" marks "no value" for date and month. Bacdate and Bacmonth keep the values first parsed
     * from the JSON.
     */
    private String date = "0";
    private String Bacdate = "0";
    private String month = "0";
    private String Bacmonth = "0";
    private ArrayList<String> videos = new ArrayList<>();

    // Falls back to the values received from Unity when no date was picked
    public String parceTojson(ArrayList<String> messageList) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < messageList.size(); i++) {
                jsonArray.put(messageList.get(i));
            }
            jsonObject.put("date", date.equals("0") ? Bacdate : date);
            jsonObject.put("month", month.equals("0") ? Bacmonth : month);
            jsonObject.put("messages", jsonArray);
            // If a JSONException is thrown, the method returns an empty string, and that empty
            // string is what gets sent to Unity.
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // An empty payload is sent to ResumeTheme, so leaving this way returns none of
                    // the edits.
                    UnityPlayer.UnitySendMessage("UserData", "ResumeTheme", "");
                    finish();
                }
            });
            interstitialAd.show();

        } else {
            UnityPlayer.UnitySendMessage("UserData", "ResumeTheme", "");
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * If the extra is missing or cannot be parsed, messageList stays empty. bacmessageList is a
     * separate snapshot of the list as it was received.
     */
    public void getData() {
        jsonData = getIntent().getStringExtra("jsonData");
        ArrayList<String> fromJson = getFromJson(jsonData);
        if (fromJson != null) {
            messageList.addAll(fromJson);
        }
        bacmessageList.addAll(messageList);
    }

    public ArrayList<String> getFromJson(String jsonData) {
        if (jsonData == null) {
            return null;
        }
        ArrayList<String> messagesList = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            // date and month are assigned before "messages" is read. If that key is missing, these
            // fields keep the parsed values even though the method returns null. If "date" or
            // "month" is missing, getString throws and the fields keep "0".
            date = jsonObject.getString("date");
            month = jsonObject.getString("month");
            Bacdate = date;
            Bacmonth = month;
            JSONArray jsonArray = jsonObject.getJSONArray("messages");
            messagesList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                messagesList.add(jsonArray.getString(i));
            }
            return messagesList;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
