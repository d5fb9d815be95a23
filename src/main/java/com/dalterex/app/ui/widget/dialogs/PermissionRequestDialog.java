/*
 * Lists permission groups in a dialog fragment that cannot be cancelled, marks each row by whether
 * all of its group's permissions are granted, and hands the confirm tap to a Transformer supplied
 * by the caller. The caller builds it with the host activity and the callback, shows it with show
 * and feeds it rows through updatePermissions, which replaces items and refreshes the shared
 * adapter. onCreateView attaches that adapter to the list and the confirm text to requestCallback.
 * ItemAdapter reads items and hostActivity from the enclosing dialog and checks the grant state
 * each time a row is bound.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.databinding.DialogPermissionItemBinding;
import com.dalterex.app.databinding.DialogPermissionRequestLayoutBinding;
import com.dalterex.libs.comnutils.utils.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the permissions the app still needs (storage, location: icon and name) and asks the
 * system for them when the user confirms.
 */
public class PermissionRequestDialog extends DialogFragment {

    /** One permission group of the list: its name, its icon and the permissions it stands for. */
    public static class PermissionItem {
        public final int titleResId;
        public final int iconResId;
        /**
         * A row counts as granted only when every permission in this array is granted; an empty
         * array counts as granted.
         */
        public final String[] permissions;

        public PermissionItem(int titleResId, int iconResId, String... permissions) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.permissions = permissions;
        }
    }

    public final FragmentActivity hostActivity;
    /** Makes the system request for the listed permissions. */
    public final Transformer requestCallback;
    /**
     * items and adapter exist from construction, so updatePermissions may run before onCreateView;
     * the adapter keeps the rows until it is attached to the list.
     */
    public final List<PermissionItem> items = new ArrayList<>();
    public final ItemAdapter adapter = new ItemAdapter();
    public DialogPermissionRequestLayoutBinding binding;

    public PermissionRequestDialog(FragmentActivity hostActivity, Transformer requestCallback) {
        this.hostActivity = hostActivity;
        this.requestCallback = requestCallback;
        // Back presses and taps outside do not close the dialog.
        setCancelable(false);
    }

    public PermissionRequestDialog() {
        // Leaves hostActivity and requestCallback null; onCreate then closes the dialog.
        this(null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (a turn of the screen, a restored process) through the empty
        // constructor, it has no request to make, so it closes; the screen's next permission
        // check shows a new one.
        if (requestCallback == null) {
            dismiss();
        }
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "PermissionRequestDialog");
    }

    public void updatePermissions(List<PermissionItem> permissions) {
        items.clear();
        items.addAll(permissions);
        // The whole list is replaced, so every row is rebound, which also checks the permissions
        // again.
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogPermissionRequestLayoutBinding.inflate(inflater, container, false);
        // The list is laid out with hostActivity as its context, not the fragment's own context.
        binding.permissionList.setLayoutManager(new LinearLayoutManager(hostActivity));
        binding.permissionList.setAdapter(adapter);
        // The transformer receives null and the dialog stays open; closing it is up to the caller.
        binding.confirmText.setOnClickListener(v -> requestCallback.transform(null));
        return binding.getRoot();
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(DialogPermissionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            PermissionItem item = items.get(position);
            holder.binding.iconImage.setImageResource(item.iconResId);
            holder.binding.nameText.setText(item.titleResId);
            boolean granted = true;
            for (String permission : item.permissions) {
                // Once any permission is denied, &= keeps granted false; e.g. granted then denied
                // gives true & false = false.
                granted &= ContextCompat.checkSelfPermission(hostActivity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            // The selected state of the status image stands for "all granted".
            holder.binding.statusImage.setSelected(granted);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final DialogPermissionItemBinding binding;

        public ItemHolder(DialogPermissionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
