/*
 * Shows one record passed in by the list screen. onCreate reads the serialized AttractionModel
 * from the launching intent, fills the title, subtitle and description, copies the contact fields
 * into this activity's fields, and builds an image slider from the model's JSON image array. Taps
 * on the contact rows hand those copied fields to other apps as map, mail, browser or dial
 * intents. The like button posts a wishlist request through the shared Volley queue. init and the
 * field copying in onCreate must run before any tap, because onClick and the request parameters
 * read only the copied fields.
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

public class SchoolDetailActiivty extends BaseActivity implements View.OnClickListener {

    RelativeLayout image_back;
    PageIndicatorView indicator;
    ViewPager viewPager;
    MyTextView txtTitle,txtSubTitle,txtDetail;
    LinearLayout linearphone,linear_location,linearEmail,linearWeb;
    AttractionModel attractionModel;
    /**
     * One model per image entry, filled by ViewPager() and handed to the slider adapter by
     * reference, so the adapter shows whatever this list holds.
     */
    ArrayList<AttractionModel> listimages=new ArrayList<>();
    /**
     * Copied from the model in onCreate; onClick and the wishlist parameters read these, so they
     * stay null until onCreate has run.
     */
    String address,phone,email,web,id;
    ProgressBar progress;
    /**
     * Set to 70 on API 23 and above when the phone row is tapped, just before it is passed to
     * requestPermissions as the request code.
     */
    int REQUEST_CODE=30;
    ImageView image_like;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This work only for android 4.4+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        setContentView(R.layout.activity_accomodation_detail);

        init();
       // Requires the launching intent to carry a Bundle with the model under the key "user", as
       // the list screen's row click does; with no extras at all getExtras() returns null and this
       // line throws.
       attractionModel= (AttractionModel) getIntent().getExtras().getSerializable("user");
        Log.e("accomodation",""+attractionModel);
        Log.e("activity","accomodation");

        /**
         * set value
         */

        txtTitle.setText(attractionModel.getTitle());
        txtSubTitle.setText(attractionModel.getSubtitle());
        txtDetail.setText(attractionModel.getDescription());
        // These copies are what onClick and add_wishlist read later; after this point only
        // ViewPager() goes back to the model itself.
        address=attractionModel.getAddress();
        web=attractionModel.getWeb();
        email=attractionModel.getEmail();
        id=attractionModel.getId();
        phone=attractionModel.getPhone();
        // Must come after init(), because it attaches the adapter to the viewPager and indicator
        // bound there.
        ViewPager();
    }

    /**
     * Bind all xml id
     */
    private void init() {
        image_back=findViewById(R.id.image_back);
        viewPager =  findViewById(R.id.viewPager);
        indicator =  findViewById(R.id.indicator);
        linearphone =  findViewById(R.id.linearphone);
        linear_location =  findViewById(R.id.linear_location);
        linearEmail =  findViewById(R.id.linearEmail);
        linearWeb =  findViewById(R.id.linearWeb);
        image_like =  findViewById(R.id.image_like);
        progress =  findViewById(R.id.progress);
        txtSubTitle =  findViewById(R.id.txtSubTitle);
        txtTitle =  findViewById(R.id.txtTitle);
        txtDetail =  findViewById(R.id.txtDetail);
        // Every clickable view here routes to this activity's onClick, which switches on the view
        // id to pick the action.
        image_back.setOnClickListener(this);
        image_like.setOnClickListener(this);
        linear_location.setOnClickListener(this);
        linearphone.setOnClickListener(this);
        linearEmail.setOnClickListener(this);
        linearWeb.setOnClickListener(this);
    }

    /**
     * Posts the current record's id as a wishlist entry and shows the progress bar until one of
     * the two listeners hides it. Volley builds the body lazily through getParams when it sends
     * the request, so the language and device id are read from the "Language" preferences at send
     * time, not at tap time.
     */
    private void add_wishlist() {
        progress.setVisibility(View.VISIBLE);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.e("response", "https://203.0.113.10/api/user/add_wishlist" + response);
                // runOnUiThread keeps the Toast and progress-bar work on the main thread,
                // whichever thread calls the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("try", "try");
                            progress.setVisibility(View.GONE);
                            JSONObject json_main = new JSONObject(response);
                            Log.e("json_main", "" + json_main);
                            // JSONObject.getString also turns a boolean true into "true", so both
                            // "status": true and "status": "true" show success_msg; any other
                            // status shows error_msg. A missing status or message key throws
                            // JSONException, which the catch below handles without a toast.
                            if (json_main.getString("status").equalsIgnoreCase("true")) {
                                Toast.makeText(SchoolDetailActiivty.this, json_main.getString("success_msg"), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(SchoolDetailActiivty.this, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            progress.setVisibility(View.GONE);
                            e.printStackTrace();


                        }

                    }
                });

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                // Network failures and timeouts end here with the spinner hidden and only a log
                // line; the user sees no message.
                progress.setVisibility(View.GONE);


            }
        };
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/api/user/add_wishlist", listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {

                // Sent form-encoded as the POST body. info_type and device_type are fixed strings
                // and info_id is the record id copied in onCreate. A preference that was never
                // written is sent as an empty string.
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences sh = getSharedPreferences("Language", MODE_PRIVATE);
                params.put("lang", sh.getString("language", ""));
                params.put("device_id", sh.getString("DeviceId", ""));
                params.put("info_type", "activities");
                params.put("info_id",id);
                params.put("device_type", "Android");
                params.put("secretkey", "YOUR_SECRET_KEY");
                // keep the secret key out of the log
                Map<String, String> logged = new HashMap<String, String>(params);
                // The copy is what gets trimmed, so the map returned below and sent to the server
                // still holds every key.
                logged.remove("secretkey");
                Log.e("params", "https://203.0.113.10/api/user/add_wishlist" + logged);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        //send request
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy above gives each attempt a 100000 ms (100 s) timeout, with Volley's
        // default retry count and backoff multiplier. Any cache entry stored under the endpoint
        // URL is then dropped before the request is queued.
        Cache cache = AppController.getInstance().getRequestQueue()
                .getCache();
        cache.remove("https://203.0.113.10/api/user/add_wishlist");
        // Queued on the app-wide request queue with the same "req" tag that the list screen uses
        // for its request.
        AppController.getInstance().addToRequestQueue(stringRequest, "req");
    }

    /**
     * Parses the model's image string as a JSON array and wraps each entry in a model that holds
     * only its image; for example ["a.jpg","b.jpg"] yields two models and so two pages. The
     * adapter and indicator are attached only when the array has entries, so an empty array leaves
     * the slider blank. Text that is not a JSON array throws JSONException, which is printed and
     * also leaves it blank. It is called once, from onCreate; a second call would append to
     * listimages.
     */
    private void ViewPager() {
        try {
            JSONArray array_image=new JSONArray(attractionModel.getArryImage());
            for (int i=0;i<array_image.length();i++){
                AttractionModel model=new AttractionModel();
                // String.valueOf gives the text form of any element, and Picasso later loads that
                // text as the image path.
                model.setImage(String.valueOf(array_image.get(i)));
                Log.e("images",""+array_image.get(i));
                listimages.add(model);
            }
            Log.e("arrayimage",""+array_image.toString());
            if (array_image.length()>0){
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(SchoolDetailActiivty.this,listimages);
                viewPager.setAdapter(viewPagerAdapter);
                //now indicators we can set for each image
                indicator.setViewPager(viewPager);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.linear_location:
                // The address is URI-encoded into the q parameter so that spaces and commas
                // survive. setPackage makes the intent resolve only to the maps app named by that
                // package.
                String url = "http://maps.google.co.in/maps?q=" + Uri.encode(address);
                Intent intent_map = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent_map.setPackage("com.google.android.apps.maps");
                startActivity(intent_map);
                break;
            case R.id.linearEmail:
                // ACTION_SENDTO with a mailto: URI limits the chooser to mail handlers; the
                // subject and body extras carry fixed literal text.
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", email, null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                intent.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(intent, "Send email..."));
                break;
            case R.id.linearWeb:
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(web.contains("http:") || web.contains("https:") ? web : "http://" + web));
                startActivity(intent);
                break;
            case R.id.image_like:
                // Without a network the wishlist request is not sent, and the toast shows the
                // literal text "networkcheck".
                if (Consts.getInstance().isNetworkAvailable(this))
                    add_wishlist();
                else
                    Toast.makeText(this,"networkcheck",Toast.LENGTH_SHORT).show();
                break;
            case R.id.linearphone:
                // From API 23 CALL_PHONE is a runtime permission. When it is not yet granted, this
                // tap only asks for it and dials nothing; once it is granted, ACTION_CALL dials
                // the number directly with no confirmation screen. Below API 23 no check is made
                // and the call intent starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    REQUEST_CODE = 70;
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CODE);
                    } else if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * ViewPagerAdapter Start
     */
    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * Fetched again from the context on every instantiateItem call.
         */
        private LayoutInflater layoutInflater;
        private Context context;
        /**
         * The activity's listimages, held by reference; getCount reads its size each time the
         * pager asks.
         */
        private List<AttractionModel> slideImage;

        ViewPagerAdapter(Context context, List<AttractionModel> slideImage){
            this.context = context;
            this.slideImage = slideImage;
        }
        @Override
        public int getCount() {
            return slideImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough to match a page to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent and then added to the container by hand below, so the
            // pager controls where the page is placed.
            ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.row_slider, null);

            ImageView imgSlider = view.findViewById(R.id.imgSlider);

            //Image from url
            AttractionModel model =  slideImage.get(position);
            // Picasso loads the image asynchronously into this page's ImageView, so the page can
            // show before the image arrives.
            Picasso.with(context).load(model.getImage()).into(imgSlider);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so the container keeps only the
            // pages the pager still holds.
            container.removeView((View) object);
        }
    }
}
