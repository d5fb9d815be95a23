package ui.dialog;

import android.content.Context;
import android.view.View;

import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.base.BaseResources;
import com.dalterex.base.databinding.DialogUpdateVersioninfoLayoutBinding;

import java.util.List;

/**
 * Tells the user that new versions are out: the title and each version with its description,
 * a cancel and an update button. The update button runs the listener the caller sets.
 */
public class UpdateReminderDialog extends DefaultDialog {

    public final DialogUpdateVersioninfoLayoutBinding binding;

    public UpdateReminderDialog(Context context, List<Version> versions) {
        super(context, "UpdateReminderDialog");
        binding = DialogUpdateVersioninfoLayoutBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);
        binding.desTitle.setText(context.getString(BaseResources.string.update_title_version_info));
        StringBuilder sb = new StringBuilder();
        for (Version version : versions) {
            if (sb.length() > 0) {
                sb.append("\n\n");
            }
            sb.append(version.getVersion());
            if (version.getShowDesc() != null) {
                sb.append("\n").append(version.getShowDesc());
            }
        }
        binding.dialogContent.setText(sb.toString());
        binding.tvCancel.setOnClickListener(v -> dismiss());
    }

    public void setUpdateListener(View.OnClickListener listener) {
        binding.tvConfirm.setOnClickListener(listener);
    }

    public void setShowCancel(boolean showCancel) {
        binding.tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // A forced update can not be put off, so the dialog stays until the user updates.
        setCancelable(showCancel);
    }
}
