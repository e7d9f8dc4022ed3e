/*
 * Lists the activities of one category. The screen reads a serializable HomeModel from its launch
 * intent and sets the title from it. When the network is up, it POSTs the category id and the
 * saved language to the get_activities endpoint. Each entry of the reply's Detail array becomes an
 * AttractionModel in lisAccomodation, which the nested RowAttraction adapter shows in a one-column
 * grid. Tapping a row starts HistoryAndCultureActivityDetailActivity with that model under the key
 * "user", and the back button finishes the screen.
 */
package com.gartelix.Activity;

import android.content.Context;
import android.content.Intent;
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
import com.gartelix.Model.HomeModel;
import com.gartelix.R;
import com.gartelix.utility.AppController;
import com.gartelix.utility.Consts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryAndCultureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate before the request is queued; getParams reads it when Volley builds the
     * request body.
     */
    String categoryId;
    ProgressBar progress;
    RelativeLayout image_back;
    /**
     * Cleared at the start of each request and refilled from the reply; RowAttraction is handed
     * this same list object.
     */
    ArrayList<AttractionModel> lisAccomodation = new ArrayList<>();
    HomeModel model;
    TextView txt_title;
    RecyclerView recycleAccomodation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accomodation);
        // The light status bar flag makes the system draw dark icons on the status bar.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Keeps the status bar visible; the resize mode shrinks the layout when the soft keyboard
        // opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Must run before txt_title is used below, or setText would be called on a null field.
        init();
        // Precondition: the launching intent carries a HomeModel under "Category"; with no extras
        // getExtras() returns null and this line throws.
        model = (HomeModel) getIntent().getExtras().getSerializable("Category");
        categoryId = model.getCategory_id();
        txt_title.setText(model.getTitle());


        // Offline, only a toast is shown; no request is made and the list stays empty.
        if (Consts.isNetworkAvailable(HistoryAndCultureActivity.this)) {
            Get_activities();

        } else {
            Toast.makeText(this, "networkcheck", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Looks up the views of activity_accomodation and routes the back button to onClick.
     */
    private void init() {
        image_back = findViewById(R.id.image_back);
        progress = findViewById(R.id.progress);
        txt_title = findViewById(R.id.txt_title);
        recycleAccomodation = findViewById(R.id.recycleAccomodation);
        image_back.setOnClickListener(this);
    }


    /**
     * Sends one POST for the current categoryId and, on success, fills the list and binds a new
     * adapter; the spinner is hidden after a reply, a parse failure or a network error.
     */
    private void Get_activities() {
        // Clearing first keeps a repeated call from appending a second copy of the entries.
        lisAccomodation.clear();
        progress.setVisibility(View.VISIBLE);
        final String post_url = "https://203.0.113.10/api/user/get_activities";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, post_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("response", post_url + response);
                        // View updates must run on the UI thread; runOnUiThread runs the block at
                        // once when it is already there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.e("try", "try");
                                    progress.setVisibility(View.GONE);
                                    JSONObject json_main = new JSONObject(response);
                                    Log.e("json_main", "" + json_main);
                                    // Only a status string equal to "true", ignoring case, counts
                                    // as success; any other value shows error_msg.
                                    if (json_main.getString("status").equalsIgnoreCase("true")) {
                                        JSONArray jsonArray = json_main.getJSONArray("Detail");
                                        // Every field is read with getString, which throws for a
                                        // missing key; the catch then hides the spinner and no
                                        // adapter is set, though entries parsed before the bad one
                                        // stay in the list.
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
                                            // Stores the images array as its JSON text, for
                                            // example ["a.jpg","b.jpg"]; the detail screen parses
                                            // this text back into its slider.
                                            attractionModel.setArryImage(jsonArray.getJSONObject(i).getString("images"));
                                            JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("images");
                                            // The row image ends up as the array's first entry; an
                                            // empty array skips the loop and leaves the image
                                            // unset.
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                attractionModel.setImage((String) jsonArray1.get(0));
                                            }
                                            lisAccomodation.add(attractionModel);

                                        }
                                        // An empty Detail array leaves the RecyclerView without an
                                        // adapter and shows no message.
                                        if (lisAccomodation.size() > 0) {
                                            RowAttraction rowAccomodation = new RowAttraction(HistoryAndCultureActivity.this, lisAccomodation);
                                            // A GridLayoutManager with span count 1 lays the rows
                                            // out as a single vertical column.
                                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(HistoryAndCultureActivity.this, 1, GridLayoutManager.VERTICAL, false);
                                            recycleAccomodation.setLayoutManager(mLayoutManager);
                                            recycleAccomodation.setAdapter(rowAccomodation);
                                        }
                                    } else {
                                        Toast.makeText(HistoryAndCultureActivity.this, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // Covers invalid JSON and missing keys alike; the error is
                                    // only printed to the log.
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
                        // Network failures and timeouts end here, with the spinner hidden and no
                        // message to the user.
                        progress.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The language comes from the "Language" preferences; when none is saved, an empty
                // string is sent.
                params.put("lang", getSharedPreferences("Language", MODE_PRIVATE).getString("language", ""));
                params.put("secretkey", "YOUR_SECRET_KEY");
                params.put("category_id", categoryId);

                // the secret key is left out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                // Removing the key from the copy, not from params, keeps it in the body that is
                // sent.
                loggedParams.remove("secretkey");
                Log.e("params", post_url + loggedParams);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Form encoding matches how Volley encodes the map returned by getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        // 100000 ms is the timeout of the first attempt; Volley's default retry count and backoff
        // multiplier govern any retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Cache cache =AppController.getInstance().getRequestQueue().getCache();
        // Drops any cache entry kept under this URL before the request is queued.
        cache.remove(post_url);
        // Queued on the app-wide queue from AppController under the tag "req".
        AppController.getInstance().addToRequestQueue(stringRequest, "req");

    }

    @Override
    public void onClick(View v) {
        // The back button is the only view that registers this listener.
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    /**
     * Adapter over the activity's list; as an inner class it uses the activity's application
     * context for Glide and the activity itself to start the detail screen.
     */
    public class RowAttraction extends RecyclerView.Adapter<RowAttraction.MyViewHolder> {

        private List<AttractionModel> arraylist;
        private Context mContext;


        /**
         * Binds the image, title, detail text and clickable container of one row_events item.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgPlace;
            private TextView txt_price;
            private TextView txt_title;
            private TextView txt_detail;
            private TextView txt_place;
            public LinearLayout linMain;

            public MyViewHolder(View view) {
                super(view);
                imgPlace = view.findViewById(R.id.imgPlace);
                txt_detail = view.findViewById(R.id.txt_detail);
                txt_title = view.findViewById(R.id.txt_title);
                linMain = view.findViewById(R.id.linMain);

            }
        }


        public RowAttraction(Context mContext, List<AttractionModel> arraylist) {
            this.mContext = mContext;
            this.arraylist = arraylist;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_events, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The model is captured as final, so the click listener below opens the entry that was
            // bound at this position.
            final AttractionModel model = arraylist.get(position);
            holder.txt_detail.setText(model.getSubtitle());
            holder.txt_title.setText(model.getTitle());

            // Glide with the application context ties the load to the app's lifecycle rather than
            // to this activity's.
            Glide.with(getApplicationContext()).load(model.getImage())
                    .into(holder.imgPlace);

            holder.linMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HistoryAndCultureActivity.this, HistoryAndCultureActivityDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // "user" is the key the detail screen reads from its extras.
                    bundle.putSerializable("user", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list each time, so the count follows whatever the list
            // holds when the RecyclerView asks.
            return arraylist.size();
        }
    }

}
