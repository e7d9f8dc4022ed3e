/*
 * Fetches a list of contacts, each a name and a phone number, and shows them as rows; tapping a
 * row dials the number. onCreateView reads the saved language and calls get_contact only when a
 * network is available. get_contact queues a Volley POST whose success listener stores each
 * contact in an AttractionModel, with the name in title and the number in description. It then
 * attaches a RowHome adapter over list_contact. Dialing goes through a CALL_PHONE permission check
 * in the row click handler.
 */
package com.gartelix.Fragment;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

public class DirectoryFragment extends Fragment {
   RecyclerView recycleNews;
    Context mContext;
    ProgressBar progress;
    SharedPreferences preferences;
    String language;
    /**
     * Request code passed to requestPermissions. The row click handler sets it to 70 before that
     * call on Android 6.0 and later, so the initial 30 is never the value sent.
     */
    int REQUEST_CODE=30;
    /**
     * Shared with the adapter as the same list object; get_contact clears it before each load.
     */
    ArrayList<AttractionModel> list_contact = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_directory, container, false);
        recycleNews=rootView.findViewById(R.id.recycleNews);
        progress=rootView.findViewById(R.id.progress);

        // These settings act on the host activity's window: dark status-bar icons, a visible
        // status bar, and resizing for the soft keyboard.
        getActivity(). getWindow(). getDecorView(). setSystemUiVisibility(View. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getActivity(). getWindow(). addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity(). getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity(). getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = getActivity();
        preferences = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        language = preferences.getString("language", "");

        Log.e("Lang",""+language);

        // With no network only a toast appears, and the list stays empty.
        if (Consts.getInstance().isNetworkAvailable(getActivity().getApplication())) {
            get_contact();
        } else {
            Toast.makeText(getActivity().getApplication(), "networkcheck", Toast.LENGTH_SHORT).show();
        }


        return rootView;
    }
    private void get_contact() {
        // Cleared first so a second call does not duplicate every contact already in the list.
        list_contact.clear();
        progress.setVisibility(View.VISIBLE);

        Response.Listener<String> reqSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "https://203.0.113.10/api/user/get_contact"+ response);

                try {
                    Log.e("try", "try");
                    progress.setVisibility(View.GONE);
                    JSONObject json_main = new JSONObject(response);
                    Log.e("json_main", "" + json_main);
                    String status=json_main.getString("status");
                    // Success is a status of "true" in any letter case; anything else shows the
                    // server's error_msg.
                    if(status.equalsIgnoreCase("true"))
                    {
                        JSONArray jsonArray = json_main.getJSONArray("Detail");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            AttractionModel model=new AttractionModel();
                            // The model's title and description fields are reused for contact_name
                            // and contact_number. The adapter and the dialer read them back
                            // through the same getters.
                            model.setTitle(jsonArray.getJSONObject(i).getString("contact_name"));
                            model.setDescription(jsonArray.getJSONObject(i).getString("contact_number"));

                            list_contact.add(model);
                        }
                        // No adapter is set when Detail is empty, so the screen stays blank with
                        // no message. A missing key in any element throws before this point, and
                        // the catch below applies.
                        if (list_contact.size()>0)
                        {
                            RowHome adapter = new RowHome(mContext, list_contact);
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
                            recycleNews.setLayoutManager(mLayoutManager);
                            recycleNews.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(mContext, json_main.getString("error_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse failures only hide the spinner and print the trace.
                    progress.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        };
        // Volley calls this for network errors, timeouts and non-success HTTP codes. It only logs
        // the error and hides the spinner.
        Response.ErrorListener reqErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString() + "");
                progress.setVisibility(View.GONE);

            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/api/user/get_contact", reqSuccessListener, reqErrorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lang",language);
                params.put("secretkey", "YOUR_SECRET_KEY");
                // the secret key is left out of the log
                Log.e("params", "https://203.0.113.10/api/user/get_contact"+ params.get("lang"));
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Each attempt may take 100000 ms. With one default retry and a backoff multiplier of 1,
        // the retry gets 200000 ms, so about 300 seconds pass before the error listener fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // drop any cached response so the list is always reloaded
        AppController.getInstance().getRequestQueue().getCache().remove("https://203.0.113.10/api/user/get_contact");
        AppController.getInstance().addToRequestQueue(stringRequest, "req");
    }

    /**
     * Adapter that binds name and number into row_directory rows. As an inner class it reads and
     * writes the fragment's REQUEST_CODE and calls the fragment's permission and activity methods.
     */
    public class RowHome extends RecyclerView.Adapter<DirectoryFragment.RowHome.MyViewHolder> {
        private Context mContext;
        private List<AttractionModel> arraylist;

        public RowHome(Context mContext, List<AttractionModel> arraylist) {
            this.mContext = mContext;
            this.arraylist = arraylist;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_directory, parent, false);
            return new DirectoryFragment.RowHome.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final AttractionModel model = arraylist.get(position);
            holder.txt_name.setText(model.getTitle());
            holder.txt_number.setText(model.getDescription());

            // The whole row container, linmain, is the tap target for dialing.
            holder.linmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Runtime permissions exist from Android 6.0 (M) on. Below that, CALL_PHONE is
                    // granted at install, so the call is placed directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        REQUEST_CODE=70;
                        int hasCallPermission = getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE);
                        if (hasCallPermission == PackageManager.PERMISSION_GRANTED) {

                            // The number is used exactly as stored, so a contact_number of 5550100
                            // becomes tel:5550100. ACTION_CALL starts the call at once rather than
                            // opening the dialer, which is why CALL_PHONE must be held.
                            String PhoneNumber="tel:"+model.getDescription();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(PhoneNumber));
                            startActivity(intent);

                        }else{
                            // This tap only shows the permission dialog. The call is not placed
                            // here even if the user grants the permission, so a second tap is what
                            // dials.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        }
                    } else {
                        String PhoneNumber="tel:"+model.getDescription();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(PhoneNumber));
                        startActivity(intent);
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }

        /**
         * Holds the name and number text views and linmain, the row container that receives
         * clicks.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView txt_number, txt_name;
            public LinearLayout linmain;

            public MyViewHolder(View itemView) {
                super(itemView);


                txt_number = itemView.findViewById(R.id.txt_number);
                txt_name = itemView.findViewById(R.id.txt_name);
                linmain = itemView.findViewById(R.id.linmain);


            }
        }
    }

}
