/*
 * Fetches a list of listings from the get_activities endpoint and shows them as rows in a
 * single-column RecyclerView. onCreate binds the views and starts the fetch only when the network
 * is available. The response handler turns each "Detail" object into an AttractionModel and then
 * attaches a new RowAttraction adapter. Tapping a row opens GovernmentDetailActivty and hands it
 * the tapped model as a Serializable under "user", the key that screen reads.
 */
package com.gartelix.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gartelix.Model.AttractionModel;
import com.gartelix.R;
import com.gartelix.utility.AppController;
import com.gartelix.utility.Consts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles only the back button itself; row taps are handled inside the adapter.
 */
public class GovernmentsDepartmentActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recycleAccomodation;
    RelativeLayout image_back;
    ProgressBar progress;
    /**
     * Filled by the response handler and read by the adapter, which holds this same list rather
     * than a copy.
     */
    ArrayList<AttractionModel> lisAccomodation = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accomodation);

        // Uses dark status bar icons and keeps the status bar visible, unlike the detail screen,
        // which adds both fullscreen flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        init();

        // Without network no request is sent and the list stays empty, with only a toast shown.
        if (Consts.getInstance().isNetworkAvailable(this)) {

            Get_activities();
        }else {
            Toast.makeText(GovernmentsDepartmentActivity.this, "networkcheck", Toast.LENGTH_SHORT).show();
        }

    }

    private void init() {
        image_back = findViewById(R.id.image_back);
        progress = findViewById(R.id.progress);
        recycleAccomodation = findViewById(R.id.recycleAccomodation);


        image_back.setOnClickListener(this);

    }


    /**
     * Clears the list, shows the spinner and posts the language with a key; the spinner is hidden
     * on success, on parse failure and on a Volley error.
     */
    private void Get_activities() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        lisAccomodation.clear();

        progress.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://203.0.113.10/api/user/get_activities",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("response", "https://203.0.113.10/api/user/get_activities" + response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.e("try", "try");

                                    progress.setVisibility(View.GONE);
                                    JSONObject json_main = new JSONObject(response);
                                    Log.e("json_main", "" + json_main);

                                    if (json_main.getString("status").equalsIgnoreCase("true")) {


                                        // Each object must carry all eight text keys and an images
                                        // array. A missing key throws, the catch skips the adapter
                                        // step, and rows parsed before the error are never shown.
                                        JSONArray jsonarray_Detail = json_main.getJSONArray("Detail");

                                        for (int i = 0; i < jsonarray_Detail.length(); i++) {
                                            AttractionModel attractionModel = new AttractionModel();
                                            attractionModel.setTitle(jsonarray_Detail.getJSONObject(i).getString("title"));
                                            attractionModel.setId(jsonarray_Detail.getJSONObject(i).getString("id"));
                                            attractionModel.setSubtitle(jsonarray_Detail.getJSONObject(i).getString("subTitle"));
                                            attractionModel.setDescription(jsonarray_Detail.getJSONObject(i).getString("description"));
                                            attractionModel.setAddress(jsonarray_Detail.getJSONObject(i).getString("address"));
                                            attractionModel.setPhone(jsonarray_Detail.getJSONObject(i).getString("phone"));
                                            attractionModel.setEmail(jsonarray_Detail.getJSONObject(i).getString("email"));
                                            attractionModel.setWeb(jsonarray_Detail.getJSONObject(i).getString("website"));


                                            // getString on an array value returns its JSON text,
                                            // which the detail screen later parses again to build
                                            // its slider.
                                            attractionModel.setArryImage(jsonarray_Detail.getJSONObject(i).getString("images"));
                                            // Throws if "images" is not an array, which aborts the
                                            // whole parse.
                                            JSONArray arrayImages = jsonarray_Detail.getJSONObject(i).getJSONArray("images");


                                            // The thumbnail ends up as the first element of
                                            // images. An empty array leaves the image unset, and a
                                            // non-string element throws ClassCastException into
                                            // the catch.
                                            for (int j = 0; j < arrayImages.length(); j++) {
                                                attractionModel.setImage((String) arrayImages.get(0));
                                            }
                                            lisAccomodation.add(attractionModel);

                                        }
                                        // With an empty "Detail" array no adapter is set, so the
                                        // list keeps whatever it showed before.
                                        if (lisAccomodation.size() > 0) {

                                            RowAttraction mAdapter = new RowAttraction(GovernmentsDepartmentActivity.this, lisAccomodation);
                                            // A GridLayoutManager with span count 1 and vertical
                                            // orientation lays the rows out as a plain vertical
                                            // list.
                                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(GovernmentsDepartmentActivity.this, 1, GridLayoutManager.VERTICAL, false);
                                            recycleAccomodation.setLayoutManager(mLayoutManager);
                                            recycleAccomodation.setAdapter(mAdapter);

                                        }


                                    } else {
                                        // A status other than "true" shows the server's error_msg;
                                        // if that key is missing, the exception is caught and
                                        // nothing is shown.
                                        Toast.makeText(GovernmentsDepartmentActivity.this, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();

                                    }

                                } catch (Exception e) {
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
                        progress.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences pref = getSharedPreferences("Language", Context.MODE_PRIVATE);
                params.put("lang", pref.getString("language", ""));
                params.put("secretkey", "YOUR_SECRET_KEY");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };


        // Uses the same 100000 ms timeout and default retry settings as the detail screen's
        // request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // Drops any cache entry under this URL before queueing.
        cache.remove("https://203.0.113.10/api/user/get_activities");

        AppController.getInstance().addToRequestQueue(stringRequest, "req");
    }




    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.image_back:
                finish();
                break;



        }
    }

    /**
     * Binds row_events rows to the shared list; getItemCount reads its size live.
     */
    public class RowAttraction extends RecyclerView.Adapter<RowAttraction.MyViewHolder> {
        private Context mContext;
        private List<AttractionModel> arraylist;

        public RowAttraction(Context mContext, List<AttractionModel> arraylist) {
            this.mContext = mContext;
            this.arraylist = arraylist;
        }


        /**
         * Caches the four views that onBindViewHolder writes to.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgPlace;
            public LinearLayout linMain;
            private TextView txt_detail, txt_price, txt_title, txt_place;

            public MyViewHolder(View view) {
                super(view);
                imgPlace = view.findViewById(R.id.imgPlace);
                txt_detail = view.findViewById(R.id.txt_detail);
                txt_title = view.findViewById(R.id.txt_title);
                linMain = view.findViewById(R.id.linMain);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates against the parent for correct layout params, but does not attach, because
            // RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_events, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final AttractionModel model = arraylist.get(position);

            holder.txt_detail.setText(model.getSubtitle());
            holder.txt_title.setText(model.getTitle());

            // Glide is given the application context, so the load is tied to the app's lifecycle,
            // not to this activity's.
            Glide.with(getApplicationContext())
                    .load(model.getImage())
                    .into(holder.imgPlace);

            // A new listener is set on every bind, so a recycled row opens the model it was bound
            // to most recently.
            holder.linMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GovernmentsDepartmentActivity.this, GovernmentDetailActivty.class);
                    Bundle bundle = new Bundle();

                    // Passes the whole model, including the raw image JSON text, which the detail
                    // screen needs for its slider.
                    bundle.putSerializable("user", model);

                    intent.putExtras(bundle);
                    startActivity(intent);


                }
            });
        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }
    }

}
