/*
 * Describes one email attachment and manages two local copies: a temp copy in a per-message,
 * per-item folder under Downloads/MobiMailCache, and a permanent copy in fileDir. Instances are
 * built empty, from a local file path, or from the DOM nodes of a server response.
 * fetchAttachmentTemp downloads on the caller's thread and returns the outcome. openAttachment and
 * downloadAttachment go through fetchAttachment, which reuses a non-empty temp file, or else shows
 * a progress dialog and starts a FetchTask thread whose SuccessTask later opens a viewer or copies
 * the file. openAttachment passes request code 10100, which leads to a viewer, and
 * downloadAttachment passes 10000, which leads to a copy.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.EmailAttachmentStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.Toast;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EmailAttachment { 
	
	/**
	 * Identifies the attachment to runAsyncRequest when its content is fetched; it is
	 * package-visible so FetchTask can read it. The file-path constructor fills it from the
	 * current time.
	 */
	String attachmentId;
	
	/**
	 * Forms the A<messageId> folder of the temp path; setAccountKey writes to this same field.
	 */
	private long messageId;
	private String itemId;
	private String tempName;
	private String fileName;
	private String mimeType;
	private String cacheDir;
	private String fileDir;
	private String contentId;
	/**
	 * Created by fetchAttachment on the UI thread and dismissed later by FailureTask or
	 * SuccessTask, which is why it is package-visible.
	 */
	ProgressDialog progressDialog;
	
	static final String LOG_TAG = EmailAttachment.class.getName();
	//
	// Constructor
	//
	public EmailAttachment(long messageId) {
		
		this.attachmentId = "";
		this.messageId = messageId;
		this.itemId = "";
		this.tempName = "";
		this.fileName = "";
		this.mimeType = "";
		this.cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/MobiMailCache/";
		this.fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/";
		this.contentId = "";
		
	}
	
	/**
	 * Creates an attachment from a local file path.
	 *  
	 */
	public EmailAttachment(long messageId, String itemId, String filePath) {
		
		this.messageId = messageId;
		this.itemId = itemId;
		File f = new File(filePath);
		fileName = f.getName();
		tempName = makeTempName(fileName);
		// fileDir keeps a trailing slash so getFilePath can append the name; for /photo.jpg the
		// parent is / and fileDir stays /, which avoids a double slash.
		if (!f.getParent().equals("/")) {
			fileDir = f.getParent() + "/";
		} else {
			fileDir = "/";
		}
		
		// The id is the current time in milliseconds turned into a string.
		attachmentId = "" + Calendar.getInstance().getTimeInMillis();
		mimeType = guessMimeType(fileName);
		cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/MobiMailCache/";
		this.contentId = "";
		
	}
	
	/**
	 * Creates an attachment from a list of DOM nodes.
	 * 
	 * @param messageId
	 * @param itemId
	 * @param nl
	 */
	public EmailAttachment(long messageId, String itemId, NodeList nl){
		
		this.attachmentId = "";
		this.messageId = -1;
		this.itemId = "";
		this.tempName = "";
		this.fileName = "";
		this.mimeType = "";
		this.cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/MobiMailCache/";
		this.fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/";
		this.contentId = "";
		
		//
		// Extract data from DOM nodes
		//
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			String name = n.getNodeName();
			if (name.equals("t:AttachmentId") |
				name.equals("AttachmentId")) {
				//
				// This node contains the attachmentId attribute
				//
				this.attachmentId = n.getAttributes().getNamedItem("Id").getTextContent();
			} else if (name.equals("t:Name") |
					   name.equals("Name")) {
				// Only the last path segment is kept, so docs/a.pdf becomes a.pdf, and the temp
				// name is derived from it.
				this.fileName = new File(n.getTextContent()).getName();
				tempName = makeTempName(fileName);

			} else if (name.equals("t:ContentType") |
					   name.equals("ContentType")) {
				this.mimeType = n.getTextContent();
			} else if (name.equals("t:ContentId") |
					   name.equals("ContentId")) {
				this.contentId = n.getTextContent();
			}
		}
		
		//
		// Complete the class's fields
		//
		this.messageId = messageId;
		this.itemId = itemId;
		// A missing or empty content type falls back to a guess from the file extension.
		if ((this.mimeType == null) || this.mimeType.equals("")) {
			this.mimeType = guessMimeType(fileName);
		}
		
	}
	
	final public String getAttachmentId() {
		return attachmentId;
	}  
	
	final public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	} 
	
	final public long getMessageId() {
		return this.messageId;
	} 
	
	final public void setMessageId(long messageId) {
		this.messageId = messageId;
	} 
	
	final public String getItemId() {
		return this.itemId;
	} 
	
	final public void setItemId(String itemId) {
		this.itemId = itemId;
	} 
	
	final public String getTempName() {
		return this.tempName;
	} 
	
	final public void setTempName(String tempName) {
		this.tempName = tempName;
	} 
	
	/**
	 * Builds TMP, the current milliseconds and the original extension: report.final.pdf at time
	 * 12345 gives TMP12345.pdf. A name with no dot, or only a leading dot such as .bashrc, gets no
	 * extension.
	 */
	public static String makeTempName(String fileName) {
		String name = new File(fileName).getName();
		int n = name.lastIndexOf(".");
		String ext = "";
		if (n > 0) {
			ext = name.substring(n+1);
		}
		String ts = String.valueOf(Calendar.getInstance().getTimeInMillis());
	
		return "TMP"+ts+(ext.equals("")?"":"."+ext);
	}
	
	final public String getFileName() {
		return this.fileName;
	} 
	
	final public void setFileName(String fileName) {
		this.fileName = fileName;
	} 	
	
	final public String getMimeType() {
		return this.mimeType;
	} 
	
	final public void setMimeType(String mimeType) {
		if ((mimeType==null) || mimeType.equals("")) {
			this.mimeType = "*/*";
		} else  {
			this.mimeType = mimeType;
		}
	}
	
	public static String guessMimeType(String fileName) {
		int n = fileName.lastIndexOf(".");
		String ext = "";
		if (n > 0) {
			ext = fileName.substring(n+1).toLowerCase(Locale.ENGLISH);
		}
		MimeTypeMap mtm = MimeTypeMap.getSingleton();
		String mimeType = mtm.getMimeTypeFromExtension(ext);
		if ((mimeType == null) || (mimeType.equals(""))) {
			mimeType = "*/*";
		}
		return mimeType;
		
	}
	
	final public String getCacheDir() {
		return this.cacheDir;
	} 
	
	final public String getTempFilePath() {
		// Example: messageId 42, itemId AB=c+1 and tempName TMP123.pdf give
		// <cacheDir>A42/ABc1/TMP123.pdf. Stripping the non-alphanumerics lets the item id serve as
		// a folder name.
		return cacheDir + "A" +String.valueOf(this.messageId) + "/" + toAlphanumeric(this.itemId) + "/" + this.tempName; 
	} 
	
	final public long getCachedFileSize() {
		File f = new File(getTempFilePath());
		if (!f.exists()) {
			return 0;
		} else {
			return f.length();
		}
	}
	
	final public void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
	} 
	
	final public String getFileDir() {
		return this.fileDir;
	} 
	
	final public String getFilePath() {
		return this.fileDir + this.fileName;
	} 
	
	final public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	} 
	
	final public String getContentId() {
		return this.contentId;
	} 
	
	final public void setContentId(String contentId) {
		this.contentId = contentId;
	} 
	
	final public void openAttachment(AccountSettings as, Activity activity) {
		// Code 10100 asks for the file to be opened in a viewer once it is available.
		fetchAttachment(as, 10100, activity);
		
	}
	
	/**
	 * Downloads the attachment to the temp location, unless a local copy already exists.
	 * 
	 * @param as
	 * @param activity
	 * @param progressDialog
	 * @return true if the temp copy is available
	 */
	final public boolean fetchAttachmentTemp(AccountSettings as, Activity activity, ProgressDialog progressDialog) {
		return fetchEmailAttachmentTemp(as, activity, progressDialog);
		
	}  
	
	final public void downloadAttachment(AccountSettings as, Activity activity) {
		//
		// This is done asynchronously to prevent UI from hanging.
		//
		fetchAttachment(as, 10000, activity);
		
	}
		
	/**
	 * Starts no thread and returns the outcome directly. It returns true when a non-empty temp
	 * file already exists or the request succeeds, and false for an empty file name or a failed
	 * request; a failed request also posts a toast.
	 */
	private boolean fetchEmailAttachmentTemp(AccountSettings as, Activity activity, ProgressDialog progressDialog) {
		
		boolean SUCCESS = false;
		
		if (DebugFlags.enabled) {
			AppUtils.logDebug(LOG_TAG, "start fetchEmailAttachmentTemp");
		}
		
		//
		// Nothing to fetch without a file name
		//
		if (!this.fileName.equals(""))  {
			
			//
			// Check if a local copy of the attachment file already exists
			//
			File f = new File(getTempFilePath());
			boolean exists = f.exists();
			// A zero-length file counts as missing, so a leftover empty file is downloaded again.
			if ((f.length() > 0) & exists) {
				//
				// Copy exists
				//
				SUCCESS = true;
			} else {
				//
				// Need to download copy
				//
				File folders = new File(f.getParent()); 
				if (!folders.exists()) {
					// Creates the A<messageId>/<itemId> folders so the download has a place to
					// write its file.
					folders.mkdirs();
				}
				ToggleValue returnTypes = new ToggleValue();
				
				try {
					
                	EwsMailBase service = MobiMailApp.createService(as.getAccountId());
                	service.runAsyncRequest(attachmentId, getTempFilePath(), activity, progressDialog, returnTypes);
                	
				} catch (Exception e) {
					AppUtils.logError(LOG_TAG, e);
					// An exception is turned into a message in returnTypes, and the getEnabled
					// check below reads that object to choose failure or success.
					returnTypes.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_36));
				} 
				
				if (!returnTypes.getEnabled()) {
					//
					// The request to download the file failed.
					// 
					activity.runOnUiThread(new ToastMessageTask(this, returnTypes));
					
					//
					// Save the state of the EmailAttachment object
					//
					EmailAttachmentStore.save(this);
					
					if (DebugFlags.enabled) {
						AppUtils.logDebug(LOG_TAG, "end fetchEmailAttachmentTemp");
					}
					
					return SUCCESS;
					
				} else {
					//
					// The request completed.
					// 
					//
					// Save the state of the EmailAttachment object
					//
					EmailAttachmentStore.save(this);
					SUCCESS = true;
				}
			}
		}
		
		return SUCCESS;
	}
	
	/**
	 * This is a generalized method for handling attachments.  The operation performed upon completion
	 * of the fetch will be specified by the flag.
	 * 
	 * @param as
	 * @param flag
	 * @param activity
	 */
	private void fetchAttachment(final AccountSettings as, int flag, final Activity activity) {
		
		//
		// Nothing to fetch without a file name
		//
		if (!this.fileName.equals(""))  {
			
			//
			// Check if a local copy of the attachment file already exists
			//
			File f = new File(getTempFilePath());
			boolean exists = f.exists();
			if ((f.length() > 0)&exists) {
				//
				// Copy exists
				//
				boolean openViewer = (flag==10100)? true: false;
				openViewer |= (flag==10200)? true: false;
				if (openViewer) {
					//
					// Open the file with a Viewer Activity
					//
					openWithViewer(activity, f);
				} else {
					//
					// FINISHED - Saved local copy to file system
					//
					copyToPermanentLocation(activity, new File(getTempFilePath()));
				}
			} else {
				//
				// Need to download copy
				//
				File folders = new File(f.getParent()); 
				if (!folders.exists()) {
					folders.mkdirs();
				}
				
				// This indeterminate dialog stays up until FailureTask or SuccessTask dismisses it
				// on the UI thread.
				progressDialog = ProgressDialog.show(activity, activity.getString(ResourceIds.global_04), activity.getString(ResourceIds.Attachment_02), true);
				
				final ToggleValue returnTypes = new ToggleValue();
				final String filePath = getTempFilePath();
				//
				// Save the state of the EmailAttachment object before the download starts
				//
				EmailAttachmentStore.save(this);
				
				final int requestCode = flag;
				// The download runs on a new thread so the UI thread is not blocked; FetchTask
				// posts the result back through runOnUiThread.
				new Thread(new FetchTask(this, as, activity, filePath, returnTypes, requestCode)).start();
			}
		}
	}     
	
	private static String toAlphanumeric(String id) {
		
		return id.replaceAll("[^A-Za-z0-9]","");

	}
	
	static void openWithViewer(Activity activity, File f) {
		
		try {
			//
			// Open the file with a Viewer Activity
			//
			String path = f.getPath();
			// The extension is the text after the last dot of the full path; if the path has no
			// dot, lastIndexOf gives -1 and the whole path is passed on as the extension.
			int m = path.lastIndexOf(".");
			String ext = path.substring(m+1);
			String mimeType = AppUtils.getMimeTypeForExtension(ext);
			Uri uri = Uri.fromFile(new File(path));
			Intent vIntent = new Intent(Intent.ACTION_VIEW ,Uri.parse(uri.toString()));
			vIntent.setAction(android.content.Intent.ACTION_VIEW);
			vIntent.setDataAndType(uri, mimeType);
			activity.startActivity(vIntent);
		} catch (Exception e) {
			AppUtils.logError(LOG_TAG, e);
			CharSequence text = activity.getString(ResourceIds.Attachment_03);
			int duration = Toast.LENGTH_LONG;
			Toast.makeText(activity, text, duration).show();
		}
	}
	
	final void copyToPermanentLocation(Activity activity, File f) {
		
		//
		// FINISHED - Saved local copy to file system
		//
		String name = new File(fileName).getName();
		File newFile = new File(getFileDir() + name);
		boolean exists = newFile.exists();
		// If a non-empty file with this name already exists, numbered names are tried, splitting
		// at the first dot: archive.tar.gz becomes archive-1.tar.gz, then archive-2.tar.gz, and so
		// on up to 9999.
		if ((newFile.length() > 0)&exists) {
			//
			// The original file already exists, find a free name
			//
			int n =name.indexOf(".");
			String baseName = name;
			String ext = "";
			if (n > 0) {
				baseName = name.substring(0, n);
				ext = name.substring(n+1);
			}
			for (int i=1; i < 10000; i++) {
				newFile = new File(getFileDir() + "/" + baseName + "-" + String.valueOf(i) + (ext.equals("")?"":"." + ext));
				if (!newFile.exists()) {
					break;
				}
			}
		}
		// Stays true only if the copy finishes, so the saved-path toast appears only after a
		// successful copy.
		boolean success = true;
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(f);
			out = new FileOutputStream(newFile);
			AppUtils.copyStream(in, out);
		} catch (Exception e) {
			success = false;
			AppUtils.logError(LOG_TAG, e);
			CharSequence text = "Problem copying file to permanent location";
			int duration = Toast.LENGTH_LONG;
			Toast.makeText(activity, text, duration).show();
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output close.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				AppUtils.logError(LOG_TAG, e);
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				AppUtils.logError(LOG_TAG, e);
			}
		}
		if (success) {
			showSavedToast(newFile.getAbsolutePath(), activity);
		}
		
	}
	
	private static void showSavedToast(String filePath, Activity activity) {
		// The loop runs twice (is = 1 and 2), queuing the same toast back to back so the saved
		// path stays on screen longer.
		for (int is=1; is < 3; is++) {
			CharSequence text = String.format(activity.getString(ResourceIds.Attachment_04), filePath);
			int duration = Toast.LENGTH_LONG;
			Toast.makeText(activity, text, duration).show();
		}
	}
	
	public static void deleteCachedFiles(long messageId, String itemId) {
		
		// Rebuilds the folder part of getTempFilePath, so deleting it removes every cached file
		// for that message and item. It always uses the default cache root, not a value set
		// through setCacheDir.
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/MobiMailCache/" + "A" +String.valueOf(messageId) + "/" + EmailAttachment.toAlphanumeric(itemId);
		AppUtils.deleteDirectory(path);
	}

	/*
	 * Other names the parsers and the compose screen use. The account key is the account id
	 * the attachment row is stored under (messageId); the content type is the MIME type.
	 */

	final public void setAccountKey(long accountKey) {
		setMessageId(accountKey);
	}

	final public void setName(String fileName) {
		setFileName(fileName);
	}

	final public String getContentType() {
		return getMimeType();
	}

	final public void setContentType(String contentType) {
		setMimeType(contentType);
	}

	public static String guessContentType(String fileName) {
		return guessMimeType(fileName);
	}
}
