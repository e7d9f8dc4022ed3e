/*
 * Fetches the list of activity entries from the server and shows them as a one-column list;
 * tapping a row opens SportsDetailActivity for that entry. Get_activities sends a form-encoded
 * POST through the shared Volley queue, and the response callback turns the JSON "Detail" array
 * into AttractionModel objects in lisAccomodation. Once that list has entries, it is handed by
 * reference to the inner RowAttraction adapter. onCreate runs init before the fetch because the
 * callbacks use the progress bar and RecyclerView that init looks up.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class SportsActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout image_back;
    ProgressBar progress;
    RecyclerView recycleAccomodation;
    /**
     * Filled only by the response callback and then shared with the adapter, so a change here
     * changes what the list shows.
     */
    ArrayList<AttractionModel> lisAccomodation = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accomodation);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//dark status bar icons
        // Forcing not-fullscreen and then clearing FULLSCREEN keeps the status bar visible under
        // this layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window resizes when the soft keyboard opens instead of being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init();
        // With no network no request is sent, so the list stays empty and only the toast appears.
        if (Consts.getInstance().isNetworkAvailable(SportsActivity.this)) {
            Get_activities();
        } else {
            Toast.makeText(SportsActivity.this, "networkcheck", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        image_back = findViewById(R.id.image_back);
        progress = findViewById(R.id.progress);
        recycleAccomodation = findViewById(R.id.recycleAccomodation);
        image_back.setOnClickListener(this);
    }

    /**
     * Shows the spinner, builds the POST with its callbacks, params and headers, sets timeout and
     * retries, and queues it; results reach the screen only through onResponse.
     */
    private void Get_activities() {
        // Cleared first so that calling this again replaces the entries instead of appending
        // duplicates after the old ones.
        lisAccomodation.clear();
        progress.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/api/user/get_activities", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.e("response", "https://203.0.113.10/api/user/get_activities" + response);
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it otherwise, so the view updates below always happen on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.e("try","try");
                            // Hidden before parsing so that both the success branch and the
                            // "status" false branch leave the spinner off.
                            progress.setVisibility(View.GONE);
                            JSONObject json_main = new JSONObject(response);
                            Log.e("json_main", "" + json_main);
                            // The status is compared as text and case-insensitively, so "true" and
                            // "TRUE" both take the success branch.
                            if (json_main.getString("status").equalsIgnoreCase("true")) {
                                JSONArray jsonArray=json_main.getJSONArray("Detail");
                                for (int i=0;i<jsonArray.length();i++){
                                    AttractionModel attractionModel=new AttractionModel();
                                    // Each getString throws if its key is missing; for example, if
                                    // item 2 lacks "phone", items 0 and 1 are already in the list,
                                    // the catch runs, and no adapter is ever attached.
                                    attractionModel.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    attractionModel.setId(jsonArray.getJSONObject(i).getString("id"));
                                    attractionModel.setSubtitle(jsonArray.getJSONObject(i).getString("subTitle"));
                                    attractionModel.setDescription(jsonArray.getJSONObject(i).getString("description"));
                                    attractionModel.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                    attractionModel.setPhone(jsonArray.getJSONObject(i).getString("phone"));
                                    attractionModel.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                    attractionModel.setWeb(jsonArray.getJSONObject(i).getString("website"));
                                    // Stores the images array as JSON text so the detail screen
                                    // can parse it again with new JSONArray for its slider.
                                    attractionModel.setArryImage(jsonArray.getJSONObject(i).getString("images"));
                                    // The row thumbnail comes from element 0 of the array; with an
                                    // empty array the loop body never runs and the image stays
                                    // unset.
                                    JSONArray arrayImage=jsonArray.getJSONObject(i).getJSONArray("images");
                                    for (int im=0;im<arrayImage.length();im++){
                                        attractionModel.setImage((String) arrayImage.get(0));
                                    }
                                    lisAccomodation.add(attractionModel);
                                }
                                // The adapter and layout manager are attached only when at least
                                // one entry was parsed; an empty "Detail" array leaves the
                                // RecyclerView without an adapter.
                                if (lisAccomodation.size() > 0) {
                                    RowAttraction rowPlaceAdapter = new RowAttraction(SportsActivity.this,lisAccomodation);
                                    // A grid with one span in vertical orientation lays the rows
                                    // out as a plain vertical list.
                                    GridLayoutManager gridLayout = new GridLayoutManager(SportsActivity.this, 1, GridLayoutManager.VERTICAL, false);
                                    recycleAccomodation.setLayoutManager(gridLayout);
                                    recycleAccomodation.setAdapter(rowPlaceAdapter);
                                }
                            } else {
                                // The server's "error_msg" is shown as is; if that key is absent,
                                // getString throws and the catch below handles it.
                                Toast.makeText(SportsActivity.this, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any parse or cast failure still hides the spinner, so the screen
                            // does not stay in a loading state.
                            progress.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the failure is only logged and the spinner is hidden;
                // the list stays as cleared.
                Log.e("error", "" + error.toString());
                progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Builds the form body: "lang" comes from the "language" key of the "Language"
                // preferences and is an empty string when nothing has been saved.
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences sharedPreferences = getSharedPreferences("Language", MODE_PRIVATE);
                params.put("lang", sharedPreferences.getString("language", ""));
                Log.e("params", "https://203.0.113.10/api/user/get_activities" + params);
                // Added after the log call, so the logged params do not include this field.
                params.put("secretkey", "YOUR_SECRET_KEY");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The declared type matches the form-encoded body that Volley builds from
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 100000 ms gives each attempt up to 100 seconds; retries and backoff keep Volley's
        // defaults.
        int socketTimeout = 100000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // Before queuing, the entry stored under the bare endpoint URL is dropped from the shared
        // queue's cache.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove("https://203.0.113.10/api/user/get_activities");
        AppController.getInstance().addToRequestQueue(postRequest, "req");
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen and returns to the previous one.
        switch (v.getId()) {
            case R.id.image_back:
                SportsActivity.this.finish();
        }
    }

    /**
     * An inner, non-static class, so it can call the outer activity's startActivity and
     * getApplicationContext directly.
     */
    public class RowAttraction extends RecyclerView.Adapter<RowAttraction.MyViewHolder> {
        private Context mContext;
        private List<AttractionModel> arraylist;

        public RowAttraction(Context context, List<AttractionModel> list) {
            mContext = context;
            arraylist = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_events, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Declared final so that the click listener below captures this row's model.
            final AttractionModel model = arraylist.get(position);
            holder.txt_detail.setText(model.getSubtitle());
            holder.txt_title.setText(model.getTitle());
            // Glide is given the application context, so the load is not bound to this activity's
            // lifecycle.
            Glide.with(getApplicationContext()).load(model.getImage()).into(holder.imgPlace);
            holder.linMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SportsActivity.this, SportsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The model travels as a Serializable under "user", the key
                    // SportsDetailActivity reads in its onCreate.
                    bundle.putSerializable("user",  model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        /**
         * Looks up the image, title, detail text and clickable container once per inflated
         * row_events view so that binding can reuse them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgPlace;
            private TextView txt_place, txt_title,txt_price,txt_detail;
            public LinearLayout linMain;

            public MyViewHolder(View view) {
                super(view);
                imgPlace = view.findViewById(R.id.imgPlace);
                txt_detail = view.findViewById(R.id.txt_detail);
                txt_title =  view.findViewById(R.id.txt_title);
                linMain=view.findViewById(R.id.linMain);
            }
        }
    }
}
