/*
 * Contact and location screen with three parts: a lite-mode map fixed on constant coordinates, the
 * title and HTML text of an Info record chosen by its code, and three image buttons. Each button
 * opens the link stored in its string resource. onCreateView adds the map as a child fragment
 * through addGoogleMaps. onStart checks Play services and only then asks for the map, and
 * onMapReady turns off the map controls and adds a marker. When services are unavailable, a
 * resolution dialog or a toast is shown, and the dialog is dismissed in onDestroyView.
 */
package lv.meldenia.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import lv.meldenia.R;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.model.Info;
import lv.meldenia.util.DeviceUtil;
import lv.meldenia.util.DialogUtil;
import lv.meldenia.util.IntentUtil;

/**
 * Displays contact and location information
 */
public class LocationFragment extends BaseFragment implements OnMapReadyCallback, View.OnClickListener {
    /**
     * The tag lets addGoogleMaps find a map fragment that the child FragmentManager has already
     * restored, instead of adding a second one.
     */
    private static final String TAG_MAP = "map";

    /**
     * The same point is used for the first camera target and for the marker.
     */
    private static final double LATITUDE = 56.955833;
    private static final double LONGITUDE = 24.113056;

    /**
     * Set only when onStart shows a resolution dialog, so it may still be null when it reaches
     * DialogUtil.dismiss.
     */
    private Dialog errorDialog;

    private SupportMapFragment mapFragment;

    /**
     * Creates new fragment object with empty bundle.
     *
     * @return fragment object
     */
    public static LocationFragment newInstance() {
        return newInstance(new Bundle());
    }

    /**
     * Creates new fragment object.
     *
     * @param bundle with extras
     *               mandatory bundle with following keys:
     *               <ul>
     *               <li>String id
     *               </ul>
     * @return fragment object
     */
    public static LocationFragment newInstance(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location, container, false);

        // map height follows screen width by the configured ratio
        int mapHeight = (int) (DeviceUtil.getScreenWidth(getActivity()) * getResources().getFraction(R.fraction.fr_location_map_ratio, 1, 1));
        // For example, a 1080 px wide screen with a 50% ratio resource gives a map 540 px high.
        v.findViewById(R.id.fl_map_container).getLayoutParams().height = mapHeight;

        // This must run in onCreateView because onStart calls getMapAsync on the mapFragment it
        // sets.
        addGoogleMaps();

        Info info = getDatabase().where(Info.class).equalTo("code", getInfoId()).findFirst();

        // Without a matching record (no id given) the texts stay empty.
        if (info != null) {
            TextView tvTitle = v.findViewById(R.id.tv_title);
            tvTitle.setText(info.getName());

            TextView tvText = v.findViewById(R.id.tv_text);
            tvText.setText(Html.fromHtml(info.getText()));
        }

        v.findViewById(R.id.ib_facebook).setOnClickListener(this);
        v.findViewById(R.id.ib_twitter).setOnClickListener(this);
        v.findViewById(R.id.ib_instagram).setOnClickListener(this);

        // remove unused view
        v.findViewById(R.id.image_view).setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int isAvailable = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        // Any result other than SUCCESS skips the map request, so the marker and control settings
        // are never applied.
        if (isAvailable != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(isAvailable)) {
                // The dialog is kept in the field so onDestroyView can dismiss it with the view.
                errorDialog = apiAvailability.getErrorDialog(getActivity(), isAvailable, 9000);
                errorDialog.show();
            } else {
                Toast.makeText(getActivity(), R.string.msg_error_google_maps, Toast.LENGTH_LONG).show();
            }
        } else {
            // mapFragment was set in onCreateView, which runs before onStart.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        DialogUtil.dismiss(errorDialog);
    }

    private void addGoogleMaps() {
        FragmentManager fm = getChildFragmentManager();
        mapFragment = (SupportMapFragment) fm.findFragmentByTag(TAG_MAP);
        // A fragment restored after recreation keeps its own saved options, so the camera is built
        // only for a new one.
        if (mapFragment == null) {
            LatLng latLng = new LatLng(LATITUDE, LONGITUDE);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(17)
                    .build();
            GoogleMapOptions options = new GoogleMapOptions()
                    .camera(cameraPosition)
                    .liteMode(true);
            mapFragment = SupportMapFragment.newInstance(options);

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fl_map_container, mapFragment, TAG_MAP);
            transaction.commit();
            // This runs the commit at once rather than later, so the map fragment is attached
            // before onStart asks it for the map.
            fm.executePendingTransactions();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        UiSettings uiSettings = map.getUiSettings();
        // Toolbar, compass and my-location button are all off, which leaves only the marker on the
        // map.
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        LatLng latLng = new LatLng(LATITUDE, LONGITUDE);
        map.addMarker(new MarkerOptions().position(latLng));
    }

    private String getInfoId() {
        return getArguments().getString(Key.ID, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_facebook:
                // Each button opens the link text from its string resource through IntentUtil.
                IntentUtil.startViewIntent(getContext(), getString(R.string.fr_location_facebook));
                break;
            case R.id.ib_twitter:
                IntentUtil.startViewIntent(getContext(), getString(R.string.fr_location_twitter));
                break;
            case R.id.ib_instagram:
                IntentUtil.startViewIntent(getContext(), getString(R.string.fr_location_instagram));
                break;
            default:
                break;
        }
    }
}
