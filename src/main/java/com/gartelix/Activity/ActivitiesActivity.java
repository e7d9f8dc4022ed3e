/*
 * Fetches a list of activities from the server with a Volley form POST, turns each JSON entry into
 * an AttractionModel and shows them in a one-column RecyclerView. Tapping a row opens
 * ActivitiesDetailActivity with that row's model. onCreate sets the window flags and binds the
 * views in init, then starts Get_activities only when the network check passes. The response is
 * parsed on the UI thread into lisAccomodation. The nested RowAttraction adapter holds that same
 * list object, so it reads the entries in place rather than a copy.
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

public class ActivitiesActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recycleAccomodation;
    RelativeLayout image_back;
    ProgressBar progress;
    /**
     * Filled by the response parser and passed to RowAttraction by reference; cleared at the start
     * of each fetch.
     */
    ArrayList<AttractionModel> lisAccomodation = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accomodation);
        // A light status bar means dark status icons; the flag changes below keep the status bar
        // shown, and ADJUST_RESIZE lets the layout shrink when the keyboard opens.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run before Get_activities, which uses progress and recycleAccomodation.
        init();

        if (Consts.getInstance().isNetworkAvailable(this)) {
            Get_activities();
        } else {
            // Without a network no request is sent, so the list stays empty.
            Toast.makeText(this, "networkcheck", Toast.LENGTH_SHORT).show();
        }

    }

    private void init() {
        image_back = findViewById(R.id.image_back);
        progress = findViewById(R.id.progress);
        recycleAccomodation = findViewById(R.id.recycleAccomodation);
        image_back.setOnClickListener(this);
    }

    private void Get_activities() {
        // Clearing first keeps a repeated fetch from appending duplicates to the list the adapter
        // reads.
        lisAccomodation.clear();
        progress.setVisibility(View.VISIBLE);
        // The URL is also the key removed from the Volley cache below and the prefix of the log
        // lines.
        final String main_url = "https://203.0.113.10/api/user/get_activities";


        StringRequest request = new StringRequest(Request.Method.POST, main_url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.e("response", main_url + response);

                // Posting to the UI thread keeps all view updates on the main thread, whichever
                // thread delivers the response.
                ActivitiesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("try", "try");
                            progress.setVisibility(View.GONE);
                            JSONObject json_main = new JSONObject(response);
                            Log.e("json_main", "" + json_main);
                            // The status is compared as text, ignoring case, so "true" and "TRUE"
                            // both pass; any other value shows error_msg instead.
                            if (json_main.getString("status").equalsIgnoreCase("true")) {
                                // getString throws on any missing key, and the catch below stops
                                // the parse; entries already added stay in the list, but no
                                // adapter is set.
                                JSONArray jsonArray = json_main.getJSONArray("Detail");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AttractionModel attractionModel = new AttractionModel();
                                    attractionModel.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    attractionModel.setId(jsonArray.getJSONObject(i).getString("id"));
                                    attractionModel.setSubtitle(jsonArray.getJSONObject(i).getString("subTitle"));
                                    attractionModel.setDescription(jsonArray.getJSONObject(i).getString("description"));
                                    attractionModel.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                    attractionModel.setPhone(jsonArray.getJSONObject(i).getString("phone"));
                                    attractionModel.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                    attractionModel.setWeb(jsonArray.getJSONObject(i).getString("website"));

                                    // The images array is kept as raw JSON text so the detail
                                    // screen can parse it again into its slider pages.
                                    attractionModel.setArryImage(jsonArray.getJSONObject(i).getString("images"));
                                    JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("images");

                                    // the first image is used as the list thumbnail
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        // With an empty images array, setImage is never called and
                                        // the row's thumbnail stays unset.
                                        attractionModel.setImage((String) jsonArray1.get(0));

                                    }

                                    lisAccomodation.add(attractionModel);
                                }
                                // The adapter is attached only when at least one entry was parsed;
                                // an empty Detail array leaves the RecyclerView without an
                                // adapter.
                                if (lisAccomodation.size() > 0) {


                                    RowAttraction rowAttraction = new RowAttraction(ActivitiesActivity.this, lisAccomodation);
                                    // A span count of 1 gives a single vertical column.
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivitiesActivity.this, 1, GridLayoutManager.VERTICAL, false);
                                    recycleAccomodation.setLayoutManager(gridLayoutManager);
                                    recycleAccomodation.setAdapter(rowAttraction);

                                }
                            } else {
                                Toast.makeText(ActivitiesActivity.this, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            progress.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged and hide the spinner; the user gets no
                // message.
                Log.e("error", error.toString() + "");

                progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                SharedPreferences preferences = getSharedPreferences("Language", MODE_PRIVATE);
                String language = preferences.getString("language", "");
                params.put("lang", language);
                Log.e("params", main_url + params);
                // This is added after the log line, so the logged map omits secretkey.
                params.put("secretkey", "YOUR_SECRET_KEY");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Declares the form encoding that matches the key/value body built in getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Each attempt may wait 100000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Drops any cache entry stored under the URL before the request is queued.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.remove(main_url);

        AppController.getInstance().addToRequestQueue(request, "req");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_back) {
            finish();
        }

    }

    /**
     * Binds each AttractionModel to a row_events view showing the subtitle, the title and the
     * first image, and opens the detail screen on tap.
     */
    public class RowAttraction extends RecyclerView.Adapter<RowAttraction.MyViewHolder> {

        private Context mContext;
        private List<AttractionModel> arraylist;

        public RowAttraction(Context mContext, List<AttractionModel> list) {
            this.mContext = mContext;
            this.arraylist = list;
        }



        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView txt_detail, txt_title,txt_price,txt_place;
            public ImageView imgPlace;
            public LinearLayout linMain;

            public MyViewHolder(View view) {
                super(view);
                imgPlace = view.findViewById(R.id.imgPlace);
                txt_detail = view.findViewById(R.id.txt_detail);
                txt_title = view.findViewById(R.id.txt_title);
                linMain=view.findViewById(R.id.linMain);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_events, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The position indexes the shared activity list, which getItemCount reports.
            final AttractionModel model = arraylist.get(position);
            holder.txt_detail.setText(model.getSubtitle());
            holder.txt_title.setText(model.getTitle());
            // Glide is given the application context, so the image load is not tied to this
            // activity's lifecycle.
            Glide.with(getApplicationContext()).load(model.getImage()).into(holder.imgPlace);

            // Each bind adds a new listener that captures this position's model. The model goes as
            // a Serializable extra under "user", which ActivitiesDetailActivity reads back.
            holder.linMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ActivitiesActivity.this, ActivitiesDetailActivity.class);
                    Bundle bundle = new Bundle();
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
