package app.template;

import android.content.Context;
import android.text.TextUtils;

import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The make-same video templates on this phone: one folder per template under the template
 * directory, each holding its description file and the resources it names (cover, music,
 * stickers). The templates the app ships (assets/videotpl, one tar.gz .dat each) are unpacked there on first use,
 * as the data style templates are from assets/data_tpl. Loaded once.
 */
public class TemplateLoader {

    private static final String TAG = "TemplateLoader";
    public static final String DFT_DES_FILE = "default_tpl.json";
    public static final String DFT_DES_FOLDER = "videotpl";

    public static volatile TemplateLoader instance;

    private final List<MakeSameVideoTemplate> templates = new ArrayList<>();
    public final String templateDirPath = StorageMgr.INNER_PATH_APP_ROOT + DFT_DES_FOLDER + File.separator;
    private boolean loaded = false;

    public static TemplateLoader getInstance() {
        if (instance == null) {
            synchronized (TemplateLoader.class) {
                if (instance == null) {
                    instance = new TemplateLoader();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return loaded;
    }

    public List<MakeSameVideoTemplate> getTemplates() {
        return templates;
    }

    /**
     * Scans the template directory once, after unpacking the shipped templates into an empty one;
     * a directory still empty leaves the loader not ready, so the next call scans again.
     */
    public synchronized void init(Context context) {
        if (loaded) {
            return;
        }
        File[] folders = new File(templateDirPath).listFiles();
        if (folders == null || folders.length == 0) {
            try {
                for (String dat : context.getAssets().list(DFT_DES_FOLDER)) {
                    FileUtils2.copyAssetsDirectory(context, DFT_DES_FOLDER + File.separator + dat, new File(templateDirPath));
                    FileUtils2.extractTarGz(templateDirPath + dat, templateDirPath);
                    new File(templateDirPath + dat).delete();
                }
            } catch (IOException e) {
                LogUtils.logErrorException(TAG, e);
            }
            folders = new File(templateDirPath).listFiles();
        }
        if (folders == null || folders.length == 0) {
            return;
        }
        for (File folder : folders) {
            MakeSameVideoTemplate tpl = parse(new File(folder, DFT_DES_FILE));
            if (tpl != null) {
                // A template without an id takes its folder name as its id.
                if (TextUtils.isEmpty(tpl.getId())) {
                    tpl.setId(folder.getName());
                }
                templates.add(tpl);
            }
        }
        Collections.sort(templates);
        loaded = true;
    }

    /**
     * Loads a template by the path of its description file, or else by its id among the loaded
     * templates; a fresh copy is parsed so callers may fill in its clips. Null when neither
     * matches.
     */
    public MakeSameVideoTemplate load(String pathOrId) {
        if (TextUtils.isEmpty(pathOrId)) {
            return null;
        }
        File desFile = new File(pathOrId);
        if (desFile.isFile()) {
            return parse(desFile);
        }
        File[] folders = new File(templateDirPath).listFiles();
        if (folders != null) {
            for (File folder : folders) {
                MakeSameVideoTemplate found = parse(new File(folder, DFT_DES_FILE));
                if (found == null) {
                    continue;
                }
                if (TextUtils.isEmpty(found.getId())) {
                    found.setId(folder.getName());
                }
                if (pathOrId.equals(found.getId())) {
                    return found;
                }
            }
        }
        MakeSameVideoTemplate tpl = parse(new File(templateDirPath + pathOrId, DFT_DES_FILE));
        if (tpl != null && TextUtils.isEmpty(tpl.getId())) {
            tpl.setId(pathOrId);
        }
        return tpl;
    }

    private MakeSameVideoTemplate parse(File desFile) {
        if (!desFile.isFile()) {
            return null;
        }
        MakeSameVideoTemplate tpl = JsonListUtils.fromJson(MakeSameVideoTemplate.class, FileUtils2.readFileText(desFile.getAbsolutePath()));
        if (tpl == null) {
            LogUtils.logError(TAG, "load video tpl failed from :" + desFile.getParent());
            return null;
        }
        tpl.setResRootPath(desFile.getParent() + File.separator);
        return tpl;
    }
}
