/*
 * Shows one category of a connected device's remote video files, optionally limited to one
 * position, by hosting an inner RemoteAlbumListLayout subclass as its content. The category and
 * position come from the arguments set in newInstance and are read lazily, so the layout can use
 * them for its list source, title, empty text and action groups. Selection and edit changes flow
 * from the layout's listener into isEditing and isAllSelected and then on to the
 * AlbumStateListener, and onBackPressed reads both flags. On resume it refreshes the list, starts
 * resuming album downloads through TaskLauncher and reports the file count.
 */
package com.dalterex.app.device.custom.xc

import android.view.View
import androidx.core.os.bundleOf
import app.detect.DeviceRules
import app.task.TaskLauncher
import com.dalterex.app.R
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.databinding.FragmentAlbumFileListBinding
import com.dalterex.app.ui.activity.fragment.AlbumFragment
import com.dalterex.app.ui.handler.album.AlbumListLayout
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout
import com.dalterex.base.ui.fragment.AbsViewBindingFragment

class AlbumFileListByPositionFragment : AbsViewBindingFragment<FragmentAlbumFileListBinding>() {
	companion object {
		/**
		 * The bundle keys must match the ones the lazy fields read; for example, newInstance(1, 2)
		 * lists event files from position 2.
		 */
		fun newInstance(fileType: Int, position: Int): AlbumFileListByPositionFragment {
			val fragment = AlbumFileListByPositionFragment()

			fragment.arguments = bundleOf("FILE_TYPE" to fileType, "POSITION" to position)
			return fragment
		}

		/**
		 * Lives in the companion so it needs no fragment state: it looks up the album module
		 * through DalterexSDK and resumes the download keeper of its remote resource service.
		 */
		fun resumeDownload() {
			val albumService =
				DalterexSDK.getModule("module_album") as AlbumService
			albumService.remoteResService.downloadKeeper.resume()
		}

	}

	// 0: normal videos, 1: event videos, 2: locked videos, 3: park videos
	private val fileType: Int by lazy {
		// Bundle.getInt returns 0 for a missing key, so a fragment built without arguments shows
		// normal videos from every position.
		arguments?.getInt("FILE_TYPE") ?: 0
	}

	// 0 means files from every position
	private val position: Int by lazy {
		arguments?.getInt("POSITION") ?: 0
	}

	/**
	 * Lazy creation means the inner class init, which reads fileType, runs on first use in
	 * initView, after the arguments are set; the instance is then kept for the fragment's
	 * lifetime.
	 */
	private val adapter: RemoteFileListLayoutAdapter by lazy {
		RemoteFileListLayoutAdapter()
	}


	var isEditing = false
	var isAllSelected = false
	private var listener: AlbumFragment.AlbumStateListener? = null

	fun setListener(stateListener: AlbumFragment.AlbumStateListener?) {
		this.listener = stateListener
	}

	/**
	 * Clears the selection when everything is selected, otherwise selects all.
	 */
	fun exitSelection() {
		if (isAllSelected)
			adapter.clearSelection()
		else
			adapter.selectAll()
	}


	/**
	 * Flips the adapter's edit mode, passing null when entering it, then copies the resulting mode
	 * into isEditing so onBackPressed sees it.
	 */
	fun toggleSelectAll() {
		if (adapter.editMode) {
			adapter.exitEditMode()
		} else {
			adapter.enterEditMode(null)
		}
		isEditing = adapter.editMode

	}

	override fun initData() {
		super.initData()
		adapter.reloadData()
	}

	override fun initView() {
		super.initView()
		binding.contentLayout.addView(adapter)
		adapter.readIntent(baseActivity.intent)
		adapter.initViews()
		// Both flags are stored before forwarding, so the listener and onBackPressed see the same
		// state.
		adapter.setOnFileSelectListener { id, isEditing, isAllSelected ->
			this@AlbumFileListByPositionFragment.isAllSelected = isAllSelected
			this@AlbumFileListByPositionFragment.isEditing = isEditing
			listener?.onSelectionChanged(isEditing, isAllSelected, id)
		}
		adapter.setOnFileSelectTypeListener(object : AlbumListLayout.CountListener {
			override fun onFilesChanged() {
				// The count is only pushed while the fragment is showing; onResume reports it
				// again on return.
				if (isShowing) {
					listener?.onFileCountChanged(adapter.fileCount)
				}

			}

			// Size and selection counts are ignored; only file-list changes are forwarded.
			override fun onCountChanged(size: Int, count: Int, selectCount: Int) {

			}

		})
	}

	/**
	 * While editing, back is consumed: with all selected it calls exitSelection, otherwise
	 * toggleSelectAll flips edit mode. Returns false when not editing so the host handles back.
	 */
	override fun onBackPressed(): Boolean {
		if (isEditing) {
			if (isAllSelected) {
				exitSelection()
			} else {
				toggleSelectAll()
			}
			return true
		}
		return false
	}


	inner class RemoteFileListLayoutAdapter
		: RemoteAlbumListLayout(this@AlbumFileListByPositionFragment.context) {
		init {
			// Runs during construction, so tabIndex is set before any list or view setup reads it.
			tabIndex = fileType
		}

		override fun getAllVideoUrls(): List<String> = listOf()
		override fun getAllImagesUrls(): List<String> = listOf()


		// Copies matching entries from the service list for fileType; position 2 keeps files whose
		// postion is 2, position 0 keeps all, and an unknown type gives an empty list.
		override fun getFileList(): List<RemoteFile> {
				when (fileType) {
					0 -> {
						val list = remoteResService.recyclerVideoList
						var result = ArrayList<RemoteFile>()
						for (file in list) {
							if (position == 0 || file.postion == position) {
								result.add(file)
							}
						}
						return  result
					}
					1 -> {
						val list = remoteResService.eventFileList
						var result = ArrayList<RemoteFile>()
						for (file in list) {
							if (position == 0 || file.postion == position) {
								result.add(file)
							}
						}
						return  result
					}
					2 -> {
						val list = remoteResService.warnFileList
						var result = ArrayList<RemoteFile>()
						for (file in list) {
							if (position == 0 || file.postion == position) {
								result.add(file)
							}
						}
						return  result
					}
					3 -> {
						val list = remoteResService.parkFileList
						var result = ArrayList<RemoteFile>()
						for (file in list) {
							if (position == 0 || file.postion == position) {
								result.add(file)
							}
						}
						return  result
					}
					else -> return ArrayList()
				}

			}

		override fun getMoreFileList(): List<RemoteFile> {
				when (fileType) {
					// The !! throws NullPointerException if the service's more-list is null.
					0 -> return remoteResService.recyclerVideoMoreList!!
					1 -> return remoteResService.eventFileMoreList!!
					2 -> return remoteResService.warnFileMoreList!!
					3 -> return remoteResService.parkFileMoreList!!
					else -> return ArrayList()
				}
			}

		override fun initViews() {
			super.initViews()
			// Every known type sets its title and empty text, hides batchBar and makeSameGroup and
			// shows downloadGroup; other types keep the base views.
			when (fileType) {
				0 -> {
					title = getResString(R.string.type_normal)
					emptyText.text = getResString(R.string.normal_video_empty_tips)
					batchBar.visibility = View.GONE
					makeSameGroup.visibility = View.GONE
					downloadGroup.visibility = View.VISIBLE
				}
				1 -> {
					title = getResString(R.string.type_event)
					emptyText.text = getResString(R.string.event_video_empty_tips)
					batchBar.visibility = View.GONE
					makeSameGroup.visibility = View.GONE
					downloadGroup.visibility = View.VISIBLE
				}
				2 -> {
					title = getResString(R.string.type_warn)
					emptyText.text = getResString(R.string.lock_video_empty_tips)
					batchBar.visibility = View.GONE
					makeSameGroup.visibility = View.GONE
					downloadGroup.visibility = View.VISIBLE


					// Only for locked videos: the delete group is hidden when DeviceRules rejects
					// deletion on the currently connected camera.
					if (!DeviceRules.canDeleteLockedVideo(DalterexSDK.getModule<CameraService>(
							CameraService::class.java).curConnectedDevice)) {
						deleteGroup.visibility = View.GONE
					}

				}
				3 -> {
					title = getResString(R.string.type_park)
					emptyText.text = getResString(R.string.park_video_empty_tips)
					batchBar.visibility = View.GONE
					makeSameGroup.visibility = View.GONE
					downloadGroup.visibility = View.VISIBLE
				}

			}
		}
	}


	override fun onDestroyView() {
		super.onDestroyView()
		// The lazy adapter outlives the view, so it is reset here and added again in the next
		// initView.
		adapter.init()
	}

	override fun onPause() {
		super.onPause()
		adapter.onHostPause()
	}

	override fun onResume() {
		super.onResume()
		// The list is refreshed before the count is reported at the end of this method.
		adapter.refreshData()
		adapter.setUserVisibleHint(true)

		TaskLauncher.startTask {
			resumeDownload()
		}

		listener?.onFileCountChanged(adapter.fileCount)
	}
}
