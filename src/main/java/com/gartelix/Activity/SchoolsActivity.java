/*
 * Lists records fetched from the server and opens the detail screen for the one that is tapped.
 * onCreate binds the views and starts a single POST request, but only when Consts reports a
 * network. The response is parsed into AttractionModel objects in lisAccomodation, which the
 * RowAttraction adapter shows in a one-column RecyclerView. Each row click serializes its model
 * into an intent extra under "user", the key the detail screen reads back. The list is cleared at
 * the start of each fetch and is shared with the adapter by reference.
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

public class SchoolsActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout image_back;
    ProgressBar progress;
    RecyclerView recycleAccomodation;
    /**
     * Filled by Get_activities and handed to RowAttraction without copying, so the adapter always
     * reads this same list.
     */
    ArrayList<AttractionModel> lisAccomodation=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accomodation);
        // Unlike the detail screen, this one clears the fullscreen flag and asks for dark
        // status-bar icons; the resize mode lets the window shrink above the keyboard.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init();
        // Without a network the request is never sent, so the list stays empty; the toast shows
        // the literal text "networkcheck".
        if (Consts.getInstance().isNetworkAvailable(this))
            Get_activities();
        else
            Toast.makeText(this,"networkcheck",Toast.LENGTH_SHORT).show();
    }

    /**
     * Bind all XML Id
     */
    private void init() {
        image_back=findViewById(R.id.image_back);
        progress=findViewById(R.id.progress);
        recycleAccomodation=findViewById(R.id.recycleAccomodation);
        image_back.setOnClickListener(this);
    }

    /**
     * Fetches the whole list in one POST that carries only the language and the secret key, and
     * shows the progress bar until a listener hides it. The list is cleared first, so a repeated
     * call replaces the old rows instead of stacking new ones under them.
     */
    private void Get_activities() {
        lisAccomodation.clear();
        progress.setVisibility(View.VISIBLE);
        Response.Listener<String> listener = new Response.Listener<String>() {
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
                            // Only a status that reads "true" (a string or a JSON boolean) leads
                            // to parsing the Detail array; any other status shows error_msg.
                            if (json_main.getString("status").equalsIgnoreCase("true")) {
                                JSONArray array_main=json_main.getJSONArray("Detail");
                                // Each entry must carry every key read below, because getString
                                // throws on a missing key. One incomplete entry therefore aborts
                                // the loop before the adapter is set, so nothing is shown, while
                                // the models already added stay in the list.
                                for (int i=0;i<array_main.length();i++){
                                    AttractionModel model=new AttractionModel();
                                    model.setTitle(array_main.getJSONObject(i).getString("title"));
                                    model.setId(array_main.getJSONObject(i).getString("id"));
                                    model.setSubtitle(array_main.getJSONObject(i).getString("subTitle"));
                                    model.setDescription(array_main.getJSONObject(i).getString("description"));
                                    model.setAddress(array_main.getJSONObject(i).getString("address"));
                                    model.setPhone(array_main.getJSONObject(i).getString("phone"));
                                    model.setEmail(array_main.getJSONObject(i).getString("email"));
                                    model.setWeb(array_main.getJSONObject(i).getString("website"));
                                    // getString on a JSON array yields its JSON text; the detail
                                    // screen later parses that text back with new JSONArray to
                                    // build its slider.
                                    model.setArryImage(array_main.getJSONObject(i).getString("images"));
                                    JSONArray images=array_main.getJSONObject(i).getJSONArray("images");
                                    for (int j=0;j<images.length();j++){
                                        model.setImage( (String)images.get(0));
                                    }
                                    lisAccomodation.add(model);
                                }
                                // An empty Detail array leaves the RecyclerView with no adapter or
                                // layout manager, so the screen simply stays blank.
                                if (lisAccomodation.size()>0){
                                    RowAttraction rowAttraction = new RowAttraction(SchoolsActivity.this,lisAccomodation);
                                    // One span with vertical orientation makes the grid a plain
                                    // one-column list.
                                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(SchoolsActivity.this, 1, GridLayoutManager.VERTICAL, false);
                                    recycleAccomodation.setLayoutManager(layoutManager);
                                    recycleAccomodation.setAdapter(rowAttraction);

                                }
                            }else {
                                Toast.makeText(SchoolsActivity.this, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            // Parse failures only hide the spinner and print the stack trace; no
                            // message reaches the user.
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
                // Network failures and timeouts likewise only hide the spinner and log the error.
                progress.setVisibility(View.GONE);


            }
        };
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/api/user/get_activities", listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {

                // Only the language chosen on the language screens is read from the "Language"
                // preferences; an unset value is sent as an empty string.
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences sh = getSharedPreferences("Language", MODE_PRIVATE);
                params.put("lang", sh.getString("language", ""));
                params.put("secretkey", "YOUR_SECRET_KEY");
                // keep the secret key out of the log
                Map<String, String> logged = new HashMap<String, String>(params);
                logged.remove("secretkey");
                Log.e("params", "https://203.0.113.10/api/user/get_activities" + logged);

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
        Cache cache = AppController.getInstance().getRequestQueue()
                .getCache();
        // Same 100 s per-attempt timeout and cache drop as the wishlist request, applied here to
        // the list endpoint's URL key.
        cache.remove("https://203.0.113.10/api/user/get_activities");
        AppController.getInstance().addToRequestQueue(stringRequest, "req");
    }




    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener; row taps go through the adapter's
        // own per-row listeners.
        if (view.getId()==R.id.image_back)
            finish();
    }

    /**
     * Activities list adapter
     */
    public class RowAttraction extends RecyclerView.Adapter<RowAttraction.MyViewHolder> {

        /**
         * Held by reference to the activity's list; getItemCount reads its current size.
         */
        private List<AttractionModel> arraylist;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgPlace;
            private TextView txt_price, txt_place, txt_detail, txt_title;
            public LinearLayout linMain;

            public MyViewHolder(View view) {
                super(view);

                imgPlace = view.findViewById(R.id.imgPlace);
                txt_detail = view.findViewById(R.id.txt_detail);
                txt_title = view.findViewById(R.id.txt_title);
                linMain = view.findViewById(R.id.linMain);
            }
        }


        public RowAttraction(Context mContext, List<AttractionModel> list) {
            this.mContext = mContext;
            this.arraylist = list;
        }

        @Override
        public RowAttraction.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply while RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_events, parent, false);

            return new RowAttraction.MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(RowAttraction.MyViewHolder holder, final int position) {
            // The subtitle goes into the detail text and the title into the title text. Glide
            // loads the image with the application context, so the load is not tied to this
            // activity's lifecycle. model is final so the click listener below can capture this
            // row's record.
            final AttractionModel model = arraylist.get(position);
            holder.txt_detail.setText(model.getSubtitle());
            holder.txt_title.setText(model.getTitle());

            /**
             * set Place Image
             */
            Glide.with(getApplicationContext())
                    .load(model.getImage())
                    .into(holder.imgPlace);
            // Each bind replaces the listener, so a recycled row always opens the record it
            // currently shows.
            holder.linMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(SchoolsActivity.this,SchoolDetailActiivty.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("user",model);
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
