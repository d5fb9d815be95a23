/*
 * Keeps the data-style templates found as subfolders of the app's gpstpl directory and tracks
 * which one is current. getTemplates runs a one-time scan. The scan parses each subfolder's
 * default_tpl.json, sorts the results and stamps each one with the current locale. getCurrentIndex
 * and getCurrentTemplate then resolve the current template from the saved preference code, or else
 * from a default chosen by app mode. setCurrentTemplate writes the choice back under the same
 * preference key. The current-template lookups read the list without loading it, so templates must
 * be loaded first.
 */
package app.datastyle;

import android.text.TextUtils;

import app.bootstrap.AppBootstrap;
import app.config.OemUtils;
import app.config3.DataStyleTemplate;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.skin.model.AiTemplateInfo;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataStyleTemplateManager {

    public static final String DFT_DES_FILE = "default_tpl.json";
    public static final String DFT_DES_FOLDER = "gpstpl";
    /**
     * Filled only by loadTemplateDir, and getTemplates hands out this same instance rather than a
     * copy.
     */
    public final List<DataStyleTemplate> templates = new ArrayList<>();
    /**
     * Set only after a non-empty directory has been scanned. An empty or unreadable directory
     * leaves it false, so the next getTemplates call scans again.
     */
    public boolean loaded = false;
    /**
     * Cached lazily by getCurrentIndex or set explicitly by setCurrentTemplate. It is matched
     * against list entries by identity, not by code.
     */
    private DataStyleTemplate currentTemplate;
    public String templateDirPath = StorageMgr.INNER_PATH_APP_ROOT + DFT_DES_FOLDER + File.separator;
    public String locale = "";
    public static volatile DataStyleTemplateManager instance;

    /**
     * Creates the template directory if it is absent and registers with the default EventBus,
     * which is what delivers onDeviceMsgReceive.
     */
    public DataStyleTemplateManager() {
        final File dd = new File(templateDirPath);
        if (!dd.exists()) {
            dd.mkdirs();
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Lazy singleton using double-checked locking on the volatile field, with the lock taken on
     * the AppBootstrap class monitor.
     */
    public static DataStyleTemplateManager getInstance() {
        if (instance == null) {
            synchronized (AppBootstrap.class) {
                if (instance == null)
                    instance = new DataStyleTemplateManager();
            }
        }
        return instance;
    }

    public List<DataStyleTemplate> getTemplates() {
        if (!loaded) {
            loadTemplates();
        }
        return templates;
    }

    /**
     * Falls back to getCurrentIndex, which also caches the template it resolves. Null comes back
     * only when the list is empty.
     */
    public DataStyleTemplate getCurrentTemplate() {
        if (currentTemplate != null) {
            return currentTemplate;
        } else {
            final int index = getCurrentIndex();
            if (index >= 0) {
                return templates.get(index);
            }
        }
        return null;
    }

    /**
     * Matches codes ignoring case, e.g. tplCode "abc" finds a template coded "ABC". It returns -1
     * for an empty list, null input or no match.
     */
    public int indexOfTemplate(AiTemplateInfo tpl) {
        if (templates.isEmpty() || tpl == null) {
            return -1;
        }
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).code.equalsIgnoreCase(tpl.tplCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A template already chosen is found by identity; otherwise the code saved under the
     * preference key is matched ignoring case. If neither finds an entry, an app-mode default is
     * picked, cached in currentTemplate and returned.
     */
    public int getCurrentIndex() {
        if (templates.isEmpty()) {
            return -1;
        } else if (currentTemplate == null) {
            String dftCode = (String) PrefsHelper.get("data_tpl_cur_code_tagstring", "");
            if (!StringUtils.isEmpty(dftCode)) {
                for (int i = 0; i < templates.size(); i++) {
                    if (dftCode.equalsIgnoreCase(templates.get(i).code)) {
                        currentTemplate = templates.get(i);
                        return i;
                    }
                }
            }
        } else {
            for (int i = 0; i < templates.size(); i++) {
                if (currentTemplate == templates.get(i)) {
                    return i;
                }
            }
        }

        // The default branches below check the list size before indexing templates, falling back
        // to the first template otherwise.
        if (OemUtils.isAppMode(AppMode.papago, AppMode.gosafe) && OemUtils.isArSupported()) {
            // 支持AR时默认使用最后一个模板
            int index = templates.size() - 1;
            // For example, a list of five templates gives index 4 here.
            currentTemplate = templates.get(index);
            return index;
        } else if (OemUtils.isAppMode(AppMode.qfhisi) && templates.size() > 1) {
            // 默认第2个模板
            currentTemplate = templates.get(1);
            return 1;
        } else if (OemUtils.isAppMode(AppMode.xbhk) && templates.size() > 2) {
            // 默认第3个模板
            currentTemplate = templates.get(2);
            return 2;
        } else if (templates.size() > 3 && OemUtils.isAppMode(AppMode.camaster) && OemUtils.isArSupported()) {
            // 支持AR时默认第4个模板
            currentTemplate = templates.get(3);
            return 3;
        } else {
            // 默认第1个模板
            currentTemplate = templates.get(0);
            return 0;
        }
    }

    /**
     * The loaded check sits inside the synchronized method, so a second concurrent caller returns
     * without rescanning once the first has finished.
     */
    public synchronized void loadTemplates() {
        if (loaded) {
            return;
        }
        final File templateDir = new File(this.templateDirPath);
        final File[] templateDirs = templateDir.listFiles();
        // listFiles gives null when the path is not a readable directory. Both this case and an
        // empty folder leave loaded false.
        if (templateDirs == null || templateDirs.length == 0)
            return;

        // Subfolders are parsed in listing order, and the list is then sorted by
        // DataStyleTemplate's natural ordering. The index-based defaults in getCurrentIndex
        // therefore depend on that ordering.
        for (File folder : templateDirs) {
            loadTemplateDir(folder);
        }
        // sorting
        Collections.sort(templates);
        // update current locale
        this.updateLocale();
        loaded = true;
    }

    /**
     * Only subfolders that hold default_tpl.json are used, and a template without a code takes the
     * folder name, e.g. folder "night" gives code "night". A direct call appends to the list
     * without re-sorting or setting the locale.
     */
    public final void loadTemplateDir(File folder) {
        if (folder.isDirectory()) {
            final File desFile = new File(folder.getAbsoluteFile(), DFT_DES_FILE);
            if (desFile.exists()) {
                final DataStyleTemplate tpl = parseTemplate(desFile);
                if (tpl != null) {
                    if (TextUtils.isEmpty(tpl.code)) {
                        tpl.code = folder.getName();
                    }
                    templates.add(tpl);
                } else {
                    LogUtils.logError("DataStyleTplMgr", "load data tpl failed from :" + folder.getName());
                }
            }
        }
    }

    /**
     * The template is built with the folder path, the description file's parent, and is kept only
     * if loadTemplate reports success.
     */
    public final DataStyleTemplate parseTemplate(File desFile) {
        final DataStyleTemplate tpl = new DataStyleTemplate(desFile.getParent());
        if (tpl.loadTemplate(desFile)) {
            return tpl;
        } else {
            return null;
        }
    }

    /**
     * Null is ignored. The code saved here is the one getCurrentIndex reads back whenever no
     * template is cached.
     */
    public void setCurrentTemplate(DataStyleTemplate tpl) {
        if (tpl == null) {
            return;
        }
        this.currentTemplate = tpl;
        PrefsHelper.put("data_tpl_cur_code_tagstring", this.currentTemplate.code);
        this.currentTemplate.saveWidgetStates();
    }

    /**
     * Uses the app's configured locale, or else the system default, in the form language_country.
     * For example, Locale.US gives "en_US", and a locale without a country gives "en_".
     */
    public void updateLocale() {
        Locale local = ConfigMgr.appInfo.curLocale;
        if (local == null) {
            local = Locale.getDefault();
        }
        this.locale = local.getLanguage() + "_" + local.getCountry();
        for (DataStyleTemplate tpl : templates) {
            tpl.languageCode = this.locale;
        }
    }

    /**
     * Runs on an EventBus background thread. Only message id 65537 is acted on, and other ids are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceMsgReceive(final PhoneEventBusMsg<?> msg) {
        switch (msg.msgId) {
            case 65537:
                this.updateLocale();
                break;
        }
    }
}
