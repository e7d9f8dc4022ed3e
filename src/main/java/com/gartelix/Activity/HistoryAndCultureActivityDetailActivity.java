/*
 * Shows one attraction in detail. The AttractionModel passed under "user" fills the title,
 * subtitle and description, and its images JSON text is parsed into a swipeable ViewPager with a
 * page indicator. The contact rows act on fields copied from the model in onCreate: email opens a
 * chooser for a mailto message, web opens a browser, location opens a maps query, and phone places
 * a call after the runtime permission check. The like icon POSTs the entry's id to the
 * add_wishlist endpoint and shows the server's message. All clicks arrive in a single onClick
 * switch.
 */
package com.gartelix.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartelix.Model.AttractionModel;
import com.gartelix.R;
import com.gartelix.utility.AppController;
import com.gartelix.utility.Consts;
import com.gartelix.utility.MyTextView;
import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAndCultureActivityDetailActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout linearEmail, linear_location, linearWeb, linearphone;
    ViewPager viewPager;
    /**
     * Holds one model per slider image, each carrying only its image URL; ViewPager() fills it.
     */
    ArrayList<AttractionModel> listimages = new ArrayList<>();
    AttractionModel attractionModel;
    MyTextView txtTitle, txtSubTitle, txtDetail;
    RelativeLayout image_back;
    ImageView image_like;
    ProgressBar progress;
    /**
     * Copied from the model in onCreate and read by onClick; add_wishlist sends id as info_id.
     */
    String address, web, email, id, phone;
    /**
     * Set to 70 just before the call permission request, so that request carries 70.
     */
    int REQUEST_CODE = 30;
    PageIndicatorView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so the status bar stays shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        setContentView(R.layout.activity_accomodation_detail);

        // Must run before the text views are filled below, or setText would be called on null
        // fields.
        init();
        // Precondition: the intent carries a Serializable AttractionModel under "user", as
        // HistoryAndCultureActivity sends; with no extras this line throws.
        attractionModel = (AttractionModel) getIntent().getExtras().getSerializable("user");
        Log.e("accomodation", "" + attractionModel);
        Log.e("activity", "accomodation");
        txtTitle.setText(attractionModel.getTitle());
        txtSubTitle.setText(attractionModel.getSubtitle());
        txtDetail.setText(attractionModel.getDescription());

        address = attractionModel.getAddress();
        web = attractionModel.getWeb();
        email = attractionModel.getEmail();
        id = attractionModel.getId();
        phone = attractionModel.getPhone();

        // Runs after attractionModel is set, since it parses that model's images text.
        ViewPager();
    }

    /**
     * Finds the views of activity_accomodation_detail and routes the back view, the like view and
     * the four contact views to onClick.
     */
    private void init() {
        image_back = findViewById(R.id.image_back);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);

        linearphone = findViewById(R.id.linearphone);
        linear_location = findViewById(R.id.linear_location);
        linearEmail = findViewById(R.id.linearEmail);
        linearWeb = findViewById(R.id.linearWeb);
        image_like = findViewById(R.id.image_like);
        progress = findViewById(R.id.progress);
        txtSubTitle = findViewById(R.id.txtSubTitle);
        txtTitle = findViewById(R.id.txtTitle);
        txtDetail = findViewById(R.id.txtDetail);
        image_back.setOnClickListener(this);
        image_like.setOnClickListener(this);
        linear_location.setOnClickListener(this);
        linearphone.setOnClickListener(this);
        linearEmail.setOnClickListener(this);
        linearWeb.setOnClickListener(this);
    }


    /**
     * Sends one POST naming this entry as an activities wishlist item for the saved device id; the
     * spinner shows until a reply or an error arrives.
     */
    private void add_wishlist() {
        progress.setVisibility(View.VISIBLE);
        final String post_url = "https://203.0.113.10/api/user/add_wishlist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, post_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("response", post_url + response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.e("try", "try");
                                    progress.setVisibility(View.GONE);
                                    JSONObject json_main = new JSONObject(response);
                                    Log.e("json_main", "" + json_main);
                                    // A status of "true", in any letter case, shows success_msg;
                                    // other values show error_msg, and a missing key lands in the
                                    // catch.
                                    if (json_main.getString("status").equalsIgnoreCase("true")) {
                                        Toast.makeText(HistoryAndCultureActivityDetailActivity.this, json_main.getString("success_msg"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(HistoryAndCultureActivityDetailActivity.this, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // Covers replies that cannot be parsed and missing message
                                    // keys; the user sees no message.
                                    progress.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "" + error.toString());
                        // Timeouts and network errors only hide the spinner.
                        progress.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Both the language and the device id are read from the "Language" preferences
                // file; missing entries are sent as empty strings.
                SharedPreferences sharedPreferences = getSharedPreferences("Language", MODE_PRIVATE);
                params.put("lang", sharedPreferences.getString("language", ""));
                params.put("device_id", sharedPreferences.getString("DeviceId", ""));
                // info_type marks the id as an activity entry; info_id is the id copied from the
                // model in onCreate.
                params.put("info_type", "activities");
                params.put("info_id", id);
                params.put("device_type", "Android");
                params.put("secretkey", "YOUR_SECRET_KEY");
                // the secret key is left out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                // Only the log copy loses the key; params is sent unchanged.
                loggedParams.remove("secretkey");
                Log.e("params", post_url + loggedParams);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        // Uses the same retry settings as the list screen, with 100000 ms for the first attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Cache cache =AppController.getInstance().getRequestQueue().getCache();
        // Drops any cache entry kept under this URL before queuing.
        cache.remove(post_url);
        AppController.getInstance().addToRequestQueue(stringRequest, "req");

    }

    /**
     * Parses the images JSON text, so ["a.jpg","b.jpg"] gives two slider pages; the adapter and
     * the indicator are attached only when the array has entries.
     */
    private void ViewPager() {
        try {
            JSONArray jsonArray = new JSONArray(attractionModel.getArryImage());
            for (int i = 0; i < jsonArray.length(); i++) {
                // This local model hides the field of the same name and holds only the image URL
                // for one page.
                AttractionModel attractionModel = new AttractionModel();
                // String.valueOf turns each element, whatever its JSON type, into the text that
                // Picasso loads.
                attractionModel.setImage(String.valueOf(jsonArray.get(i)));
                Log.e("images", "" + jsonArray.get(i));
                listimages.add(attractionModel);
            }
            Log.e("arrayimage", "" + jsonArray.toString());

            // An empty array leaves the pager with no adapter and the indicator unbound.
            if (jsonArray.length() > 0) {
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, listimages);
                viewPager.setAdapter(viewPagerAdapter);
                indicator.setViewPager(viewPager);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_like:
                // Offline, the like tap only shows a toast and sends nothing.
                if (Consts.isNetworkAvailable(HistoryAndCultureActivityDetailActivity.this)) {
                    add_wishlist();
                } else {
                    Toast.makeText(this, "networkcheck", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linearEmail:
                // ACTION_SENDTO with a mailto URI limits the choices to email apps; the subject
                // and body are fixed texts.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",email, null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                intent.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(intent, "Send email..."));
                break;
            case R.id.linearWeb:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                if (web.contains("http:") || web.contains("https:")) {
                    i.setData(Uri.parse(web));
                    Log.e("if", "" + web);
                } else {
                    // The prefixed value is stored back in the field, so a second tap takes the
                    // first branch.
                    web = "http://" + web;
                    Log.e("else.com", "" + web);
                    i.setData(Uri.parse(web));
                }
                startActivity(i);
                break;

            case R.id.linear_location:
                // Uri.encode escapes the spaces and commas of the address so it fits in the q
                // query parameter.
                String uri = "http://maps.google.co.in/maps?q=" + Uri.encode(address);
                Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // setPackage restricts the intent to the Google Maps app.
                map.setPackage("com.google.android.apps.maps");
                startActivity(map);
                break;
            case R.id.linearphone:
                // From Android M, CALL_PHONE is granted at runtime; earlier versions grant it at
                // install, so there the call is placed directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    REQUEST_CODE = 70;
                    if (HistoryAndCultureActivityDetailActivity.this.checkSelfPermission(Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the permission is not yet granted, this tap only requests it and
                        // places no call.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    } else {
                        String call = "tel:" + phone;
                        // ACTION_CALL dials at once without the dialer's confirmation, which is
                        // why it needs CALL_PHONE.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(call)));
                    }
                } else {
                    String call = "tel:" + phone;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(call)));
                }

                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        /* Links of the own site stay in the web view, all others open in a browser. */
        if (url.contains("mysite.com")) {
            view.loadUrl(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intent);
        }

        /* Return true so that the web view does not handle the url itself */
        return true;
    }


    /**
     * Pager adapter over listimages; each page is a row_slider view whose image Picasso loads from
     * the model's URL.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        private Context context;
        private List<AttractionModel> slideImage;

        ViewPagerAdapter(Context context, List<AttractionModel> slideImage) {
            this.context = context;
            this.slideImage = slideImage;
        }

        @Override
        public int getCount() {
            return slideImage.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates with a null parent; the page joins the pager through the explicit addView
            // below.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.row_slider, null);
            ImageView imgSlider = view.findViewById(R.id.imgSlider);
            AttractionModel model = slideImage.get(position);

            Picasso.with(context).load(model.getImage()).into(imgSlider);

            container.addView(view);
            // The view itself is returned as the page key, which isViewFromObject compares by
            // identity and destroyItem removes.
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops it, matching the addView in
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
