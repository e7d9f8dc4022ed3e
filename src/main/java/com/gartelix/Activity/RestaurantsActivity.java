/*
 * Lists the listings returned by the get_activities endpoint in a single-column RecyclerView and
 * opens RestaurantDetailActivity for a tapped row. onCreate sets the window flags, binds the views
 * and calls Get_activities when Consts reports a network. Get_activities clears the list, POSTs
 * the saved language, parses each entry of the response's Detail array into an AttractionModel
 * and, if any were parsed, installs the RowAttraction adapter. Each row passes its whole model as
 * a Serializable extra under "user", and the detail screen reads it back from there.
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

import androidx.annotation.NonNull;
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

public class RestaurantsActivity extends BaseActivity implements View.OnClickListener
{
   RelativeLayout image_back;
   /**
    * Owned by this activity and handed to RowAttraction by reference; Get_activities clears and
    * refills it.
    */
   ArrayList<AttractionModel> lisAccomodation=new ArrayList<>();
   RecyclerView recycleAccomodation;
    ProgressBar progress;
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_accomodation );
        // Dark status-bar icons with fullscreen cleared keep the layout below a visible status
        // bar, and adjustResize lets the window shrink when the keyboard opens.
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init();

        // Get_activities is called only from here, so without a network no request is sent and the
        // list stays empty.
        if (Consts.getInstance().isNetworkAvailable(RestaurantsActivity.this))
        {
            Get_activities();
        }
        else
        {
            Toast.makeText(RestaurantsActivity.this,"networkcheck",Toast.LENGTH_SHORT).show();
        }
    }
    private void init() {

        image_back=findViewById(R.id.image_back);
        progress=findViewById(R.id.progress);
        recycleAccomodation=findViewById( R.id.recycleAccomodation );
        image_back.setOnClickListener( this );

    }
    /**
     * Clearing first keeps entries from an earlier call from being listed twice. The spinner is
     * hidden inside the UI-thread block, in its catch and in the error listener.
     */
    private void Get_activities() {
        lisAccomodation.clear();
        progress.setVisibility( View.VISIBLE );
        final String URL = "https://203.0.113.10/api/user/get_activities";
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.e("response", URL + response);

                runOnUiThread(  new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("try", "try");
                            progress.setVisibility( View.GONE );
                            JSONObject json_main = new JSONObject(response);
                            Log.e( "json_main",""+json_main );
                            // Only a status of "true", in any case, is parsed; any other status
                            // shows error_msg.
                            if (json_main.getString( "status" ).equalsIgnoreCase( "true" ))
                            {
                                JSONArray jsonArray=json_main.getJSONArray( "Detail" );
                                for (int i=0;i<jsonArray.length();i++)
                                {AttractionModel attractionModel=new AttractionModel();
                                    attractionModel.setTitle( jsonArray.getJSONObject( i ).getString( "title" ) );
                                    attractionModel.setId( jsonArray.getJSONObject( i ).getString( "id" ) );
                                    attractionModel.setSubtitle( jsonArray.getJSONObject( i ).getString( "subTitle" ) );
                                    attractionModel.setDescription( jsonArray.getJSONObject( i ).getString( "description" ) );
                                    attractionModel.setAddress( jsonArray.getJSONObject( i ).getString( "address" ) );
                                    attractionModel.setPhone( jsonArray.getJSONObject( i ).getString( "phone" ) );
                                    attractionModel.setEmail( jsonArray.getJSONObject( i ).getString( "email" ) );
                                    attractionModel.setWeb( jsonArray.getJSONObject( i ).getString( "website" ) );
                                    // getString on an array value returns its JSON text, e.g.
                                    // ["a.jpg","b.jpg"], and RestaurantDetailActivity parses that
                                    // text back into its slider images.
                                    attractionModel.setArryImage( jsonArray.getJSONObject( i ).getString( "images" ) );

                                    // The row thumbnail is taken from element 0 of images. With an
                                    // empty array the loop body never runs and the image stays
                                    // unset.
                                    JSONArray jsonArray1=jsonArray.getJSONObject( i ).getJSONArray( "images" );
                                    for (int j=0;j<jsonArray1.length();j++)
                                    {
                                        attractionModel.setImage( (String)jsonArray1.get(0) );
                                    }
                                    lisAccomodation.add( attractionModel );
                                }
                                // With an empty Detail array no adapter is attached and the user
                                // sees no message.
                                if (lisAccomodation.size()>0)
                                {
                                    RowAttraction rowAttraction = new RowAttraction( RestaurantsActivity.this,lisAccomodation );
                                    // A span count of 1 makes the grid lay out rows as a plain
                                    // vertical list.
                                    GridLayoutManager layoutManager = new GridLayoutManager( RestaurantsActivity.this, 1, GridLayoutManager.VERTICAL, false );
                                    recycleAccomodation.setLayoutManager( layoutManager );
                                    recycleAccomodation.setAdapter( rowAttraction );
                                }
                            }
                            else
                            {
                                Toast.makeText( RestaurantsActivity.this, json_main.getString( "error_msg" ), Toast.LENGTH_SHORT ).show();
                            }
                        }
                        catch (Exception e)
                        {
                            progress.setVisibility( View.GONE );
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e( "error",""+error.toString() );
                progress.setVisibility( View.GONE );
            }
        };
        StringRequest stringRequest = new StringRequest( Request.Method.POST, URL, responseListener, errorListener){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                SharedPreferences sharedpreferences = getSharedPreferences("Language", Context.MODE_PRIVATE);
                // Only the language is sent, read from the "Language" preferences file with an
                // empty-string default.
                params.put( "lang",sharedpreferences.getString("language","") );
                params.put("secretkey","YOUR_SECRET_KEY");
                // the secret key is left out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("secretkey");
                Log.e("params", URL + loggedParams  );
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put( "Content-Type", "application/x-www-form-urlencoded" );
                return headers;
            }
        };
        // Each attempt has a 100000 ms initial timeout, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // Removes any cache entry stored under the bare URL before the request is queued with the
        // tag "req".
        cache.remove(URL);
        AppController.getInstance().addToRequestQueue(stringRequest, "req");

    }


    /**
     * Only the back button is registered with this listener, so no other id reaches the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.image_back:
                finish();
                break;
        }
    }

    /**
     * Binds each AttractionModel to a row_events row that shows the subtitle, the title and a
     * Glide-loaded image. It holds the activity's list by reference.
     */
    public class RowAttraction extends RecyclerView.Adapter<RowAttraction.MyViewHolder>
    {

        private List<AttractionModel> arraylist;
        private Context mContext;

        public RowAttraction(Context context, List<AttractionModel> list)
        {
            mContext = context;
            this.arraylist = list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from( viewGroup.getContext()).inflate(R.layout.row_events, viewGroup, false);

            return new MyViewHolder( view );
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
            final AttractionModel model = arraylist.get(i);
            holder.txt_detail.setText(model.getSubtitle());
            holder.txt_title.setText( model.getTitle() );

            // Glide gets the application context here, so the image loads are not tied to this
            // activity's lifecycle.
            Glide.with(getApplicationContext()).load(model.getImage()).into( holder.imgPlace);
            // The listener captures the model for this position, so a tap opens the detail screen
            // for the row as it was bound. The model travels in a Bundle as a Serializable under
            // "user", the key that RestaurantDetailActivity reads.
            holder.linMain.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent( RestaurantsActivity.this,RestaurantDetailActivity.class );
                    Bundle bundle=new Bundle(  );
                    bundle.putSerializable( "user",model );
                    intent.putExtras( bundle );
                    startActivity( intent );
                }
            } );
        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        /**
         * Looks up once per inflated row the four views that onBindViewHolder fills.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            private TextView txt_title;
            private TextView txt_detail;
            public ImageView imgPlace;
            public LinearLayout linMain;
            private TextView txt_price,txt_place;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                imgPlace=itemView.findViewById(R.id.imgPlace);
                txt_detail=itemView.findViewById(R.id.txt_detail);
                txt_title=itemView.findViewById(R.id.txt_title);
                linMain=itemView.findViewById(R.id.linMain);
            }
        }
    }

}
