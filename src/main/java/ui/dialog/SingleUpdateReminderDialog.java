/*
 * Inflates its binding layout, then fills in the title and the first version's text and sets the
 * check box from the stored preference. The close button writes the box's state back to that
 * preference before dismissing.
 */
package ui.dialog;

import android.content.Context;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.base.BaseResources;
import com.dalterex.base.databinding.DialogUpdateVersioninfoLayoutComcamBinding;

import java.util.List;

/**
 * Reminder for one version (comcam's ARC firmware): its version and description, a close button
 * and a "no more reminders" box that is saved when the dialog closes.
 */
public class SingleUpdateReminderDialog extends DefaultDialog {

    public final DialogUpdateVersioninfoLayoutComcamBinding binding;

    public SingleUpdateReminderDialog(Context context, List<Version> versions) {
        super(context, "SingleUpdateReminderDialog");
        binding = DialogUpdateVersioninfoLayoutComcamBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);
        binding.desTitle.setText(context.getString(BaseResources.string.update_title_version_info));
        // Only the first version is shown; an empty list throws here.
        Version version = versions.get(0);
        binding.dialogContent.setText(version.getShowDesc() != null
                ? version.getVersion() + "\n" + version.getShowDesc() : version.getVersion());
        // Defaults to unchecked when nothing has been stored yet.
        binding.cbNoReminders.setChecked((Boolean) PrefsHelper.get(PrefsHelper.IS_NO_REMINDERS_UPGRADE_DIALOG, Boolean.FALSE));
        binding.tvClose.setOnClickListener(v -> {
            // The box's state is written only from this click handler.
            PrefsHelper.put(PrefsHelper.IS_NO_REMINDERS_UPGRADE_DIALOG, binding.cbNoReminders.isChecked());
            dismiss();
        });
    }
}
