/*
 * A test screen that lists readable files under a directory. onCreate sets up the list, registers
 * InputFileItemClickListener, falls back to StoragePaths.APP_IMAGE_ROOT_PATH when filePath is
 * empty, and runs ScanInputFileTask on a new thread with that path. collectFiles walks the tree
 * depth-first and appends one map per file to the list it is given, then returns that same list.
 * Each map holds the keys filename, filepath, filelastmodified, length and content.
 */
package com.kh.webike.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TestInputFileActivity extends Activity{
	//activity全局变量
	Activity activity = null;
	
	//list集合
	List fileList;
	
	//输入文件路径
	private String filePath = null;
	//用于显示每个文件详细信息列表
	ListView fileListView = null;
	//列表适配器
	SimpleAdapter fileAdapter = null;
	
	//声明文件列表handler对象
	InputFileHandler fileHandler = new InputFileHandler(this);
	
	//获取所有文件
	final List collectFiles(File dir,List result) {
		 //  首先判断此文件对象是否是目录
         if (dir.isDirectory()) { // Directories need recursion
        	 //列出目录下所有的文件对象数组
        	 File[] files = dir.listFiles();
        	 //无法读取的目录返回null
        	 if (files != null) {
        		 //循环递归文件数组
        		 for(File file : files){
        			 //读取子文件夹下所有文件，循环递归，将所有的文件放入集合中
        			 collectFiles(file, result);
        		 }
        	 }
         }
         else { // Files get collected
             // Only readable non-directories whose names do not start with "." are collected. A
             // hidden file such as ".nomedia" is skipped.
             if (dir.canRead() && !dir.getName().startsWith(".")) {
            	 //对于文件set到此map中
            	 Map<String, String> fileMap = null;;
            	 // If the entry is not a regular file, fileMap stays null and that null is still
            	 // added. Readers of the list may therefore meet null entries.
            	 try{
            		 //判断文件对象是否为一个文件 
            		 if(dir.isFile()){
                    	 //获取文件对象名称dir.getName() //获取文件对象绝对路径dir.getAbsolutePath()
                    	 String fileName = dir.getName();
                    	 String fiePath = dir.getAbsolutePath();
                    	 //拼接所需的表单内容数据
                    	 //实例化map
                    	 fileMap = new HashMap<String, String>();
                    	 fileMap.put("filename", fileName);
                    	 fileMap.put("filepath", fiePath);
                    	 SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    	 String lastmodified = DateUtil.formatTime(dir.lastModified(), myFmt);
                    	 String length = FileUtils.formatFileSize(dir.length());
                    	 // The raw values are stored as plain numbers in text form. A 2048-byte
                    	 // file gives "2048". The formatted size and time appear only inside
                    	 // "content".
                    	 fileMap.put("filelastmodified", String.valueOf(dir.lastModified()));
                    	 fileMap.put("length", String.valueOf(dir.length()));
                    	 // "content" is four label lines joined by newlines and then trimmed. This
                    	 // is the display text shown for each row.
                    	 fileMap.put("content", new StringBuffer().append("文件名称:" + fileName).append("\n")
                    			 											.append("文件路径:" + fiePath).append("\n")
                    			 											.append("文件大小:" + length).append("\n")
                    			 											.append("文件修改时间:" + lastmodified).toString().trim());
            		 }
            		 //将前面所得的文件内容拼接map追加到集合中 
            		 result.add(fileMap);
            	 }catch (Exception e) {
 					// An exception only skips the current file, because result.add is not reached.
 					// The walk carries on with the next entry.
 					e.printStackTrace();
 				}
             }
         }
         //返回集合对象
         return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// filePath starts null and nothing sets it before this point, so the default path below is
		// always used on first creation.
		setContentView(R.layout.test_input_file_layout);
		//用于显示目录下文件详细信息列表
		fileListView = (ListView) this.findViewById(R.id.fileListView);
		// The click listener is registered before the scan starts, so it is already in place when
		// rows appear.
		fileListView.setOnItemClickListener(new InputFileItemClickListener(this));
		//判断是否传来的有filepath
		if(TextUtils.isEmpty(filePath)){
			// With no path set, the scan starts from StoragePaths.APP_IMAGE_ROOT_PATH.
			filePath = StoragePaths.APP_IMAGE_ROOT_PATH;
			String logText = "filePath:" + filePath;
		}
		//找出制定文件目录下的文件
		new Thread(new ScanInputFileTask(this, filePath)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
