/*
 * Builds the friend-management menu: a switch for showing contact names, a contact-sync control
 * with its last sync date, and a list with two entries for hidden and blocked friends. Tapping an
 * entry swaps the matching child fragment into R.id.fragment_holder when the layout has one, and
 * otherwise opens Activity_More_Detail with the entry's title resource. Contact sync asks for
 * READ_CONTACTS through TedPermission and copies contacts to the local database on a short-lived
 * HandlerThread. It then returns to the main looper to restore the icon and show a toast, and
 * posts an instance of this class on the Otto bus so changeContact refreshes the date. Bus
 * registration spans onCreate to onDestroy.
 */
package com.torbera.m.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_More_Detail;
import com.torbera.m.adapter.Adapter_More;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.VO_More;
import com.torbera.m.listener.OnClickPostEnableListener;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_Contacts;
import com.torbera.m.utils.Utils_Contacts;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.rey.material.widget.Switch;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class Fragment_More_Friend_Management extends Fragment
{
    private static final String LOG_TAG = Fragment_More_Friend_Management.class.getSimpleName();

    public Fragment_More_Friend_Management()
    {
        // required public constructor.
    }

    public static Fragment_More_Friend_Management newInstance()
    {
        Fragment_More_Friend_Management fragment = new Fragment_More_Friend_Management();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment__more_friend_management, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /** setup BUS */
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy()
    {
        /** setup BUS */
        BusProvider.getInstance().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // show hide reload contact container.
        showReloadContactContainer(Pref_Contacts.getShowContactName());

        // set the behavior of sync contact icon.
        final ImageView contact_sync_icon = (ImageView) view.findViewById(R.id.contact_sync_icon);
        contact_sync_icon.setOnClickListener(new OnClickPostEnableListener()
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                syncContacts(v);
            }
        });

        // set the default state.
        Switch contact_show_name = (Switch) view.findViewById(R.id.contact_show_name);
        // The initial state is set before the listener is attached, so restoring it neither saves
        // the preference again nor starts a sync.
        contact_show_name.setChecked(Pref_Contacts.getShowContactName());

        // set the behavior of switch for showing contacts name.
        contact_show_name.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(Switch view, boolean checked)
            {
                // save the status of showing contact name.
                Pref_Contacts.setShowContactName(checked);

                // show hide reload contact container.
                showReloadContactContainer(checked);

                // sync contacts.
                if (checked)
                {
                    // A sync starts only when the switch is turned on. The captured sync icon is
                    // reused as the icon to hide during the work.
                    syncContacts(contact_sync_icon);
                }
            }
        });

        // setup the listners.
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                VO_More item = (VO_More) parent.getAdapter().getItem(position);

                // if there is sub fragment in  this layout.
                if (getView().findViewById(R.id.fragment_holder) != null)
                {
                    BaseMemberFragment fragment = null;

                    switch (item.titleResId)
                    {
                        case R.string.string__more__hidden_friend_management:
                        {
                            fragment = Fragment_More_Hidden_Friend_Management.newInstance();
                            break;
                        }
                        case R.string.string__more__block_friend_management:
                        {
                            fragment = Fragment_More_Block_Friend_Management.newInstance();
                            break;
                        }
                    }

                    // no sub fragment for other items.
                    if (fragment == null)
                    {
                        // Entries other than the hidden and blocked ones have no child fragment,
                        // so the tap does nothing here.
                        return;
                    }

                    // replace drops whatever child fragment was in the holder before. commit runs
                    // the change later, not at once.
                    getChildFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).commit();
                }
                else
                {
                    // exception pass.
                    if (item.titleResId == R.string.string__more__sync_contacts)
                    {
                        // A sync-contacts entry opens no detail screen.
                        return;
                    }

                    Intent intent = new Intent(getActivity(), Activity_More_Detail.class);
                    // The extra key is this literal string, and the receiving activity has to read
                    // the same key to get the title resource.
                    intent.putExtra("toolbar title : string_res_id", item.titleResId);
                    startActivity(intent);
                }
            }
        });

        // setup the adapter.
        ArrayList<VO_More> data = new ArrayList<>();
        // The adapter starts empty and refreshViews fills it. refreshViews casts getAdapter, so
        // the adapter must be set before it runs.
        Adapter_More listViewAdapter = new Adapter_More(getActivity(), R.layout.fragment__more__list_item, data);
        listView.setDivider(null);
        listView.setAdapter(listViewAdapter);

        // refresh views.
        refreshViews();
    }

    private void refreshViews()
    {
        // Bails out when there is no view, which the bus-driven and callback paths can hit after
        // the view is destroyed.
        if (getView() == null)
        {
            return;
        }

        /** sync contact date */
        TextView contact_sync_date = (TextView) getView().findViewById(R.id.contact_sync_date);
        contact_sync_date.setText(Utils_Contacts.getSavedDate());

        ArrayList<VO_More> data = new ArrayList<>();

        // hidden friend management.
        VO_More item__hidden_friend_management = new VO_More(R.string.string__more__hidden_friend_management, "");
        data.add(item__hidden_friend_management);

        // block friend management.
        VO_More item__block_friend_management = new VO_More(R.string.string__more__block_friend_management, "");
        data.add(item__block_friend_management);

        ListView listView = (ListView) getView().findViewById(R.id.list);
        Adapter_More listViewAdapter = ((Adapter_More) listView.getAdapter());
        // The existing adapter gets the two entries in place instead of a new adapter being built.
        listViewAdapter.setNewData(data);
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the instance posted after a sync. Only the event type matters; the instance carries
     * no data.
     */
    @Subscribe
    public void changeContact(Fragment_More_Friend_Management fragment)
    {
        // This subscriber can fire after the view is gone, because registration lasts until
        // onDestroy.
        if (getView() == null)
        {
            return;
        }

        /** sync contact date */
        TextView contact_sync_date = (TextView) getView().findViewById(R.id.contact_sync_date);
        contact_sync_date.setText(Utils_Contacts.getSavedDate());
    }

    private void syncContacts(final View reload_icon)
    {
        if (getView() == null)
        {
            return;
        }

        // start animation.
        final ProgressBar progress_icon = (ProgressBar) getView().findViewById(R.id.progress_icon);
        // The sync icon is swapped for the spinner until the permission result or the sync
        // finishes.
        reload_icon.setVisibility(View.INVISIBLE);
        progress_icon.setVisibility(View.VISIBLE);

        // request contacts permission to user.
        PermissionListener permissionListener = new PermissionListener()
        {
            @Override
            public void onPermissionGranted()
            {
                // Each sync gets its own thread, and quit below ends it once the single posted
                // task is done.
                final HandlerThread background_thread = new HandlerThread("SyncContactHandlerThread");
                background_thread.start();
                new Handler(background_thread.getLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The contact copy runs on the background thread, off the main thread.
                        Utils_Contacts.saveContactsInLocalDB();

                        // View and toast work has to run on the main looper, so it is handed over
                        // with a Handler bound to it.
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // reset the icon button.
                                if (getView() != null)
                                {
                                    reload_icon.setVisibility(View.VISIBLE);
                                    progress_icon.setVisibility(View.INVISIBLE);
                                }

                                // notify to user.
                                Toast.makeText(Application_Torbera.getInstance(), Application_Torbera.getInstance().getString(R.string.string__more__sync_contacts_is_done), Toast.LENGTH_SHORT).show();
                            }
                        });

                        // refresh views
                        BusProvider.getInstance().post(new Fragment_More_Friend_Management());

                        // quit stops the looper once this task returns, letting the thread end.
                        background_thread.quit();
                    }
                });
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions)
            {
                // reset the icon button.
                if (getView() != null)
                {
                    reload_icon.setVisibility(View.VISIBLE);
                    progress_icon.setVisibility(View.INVISIBLE);
                }
            }
        };

        // check starts the permission request. The text set with setDeniedMessage is what the
        // library shows when access is refused.
        new TedPermission(getContext()).setPermissionListener(permissionListener).setDeniedMessage(getContext().getString(R.string.string__more__sync_message_allow_access_contacts)).setPermissions(Manifest.permission.READ_CONTACTS).check();
    }

    private void showReloadContactContainer(boolean showContactName)
    {
        if (getView() == null)
        {
            return;
        }

        View contact_reload_container = getView().findViewById(R.id.contact_reload_container);
        View contact_reload_container_divider = getView().findViewById(R.id.contact_reload_container_divider);
        // The reload row and its divider share one visibility, so they appear and disappear
        // together.
        if (showContactName)
        {
            contact_reload_container.setVisibility(View.VISIBLE);
            contact_reload_container_divider.setVisibility(View.VISIBLE);
        }
        else
        {
            contact_reload_container.setVisibility(View.GONE);
            contact_reload_container_divider.setVisibility(View.GONE);
        }
    }
}
