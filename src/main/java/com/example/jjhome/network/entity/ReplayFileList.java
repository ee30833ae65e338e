/*
 * Collects replay file search results for one device in a shared instance. SetSearchResult
 * receives batches of FileItem entries; it starts a new result when total is zero or less and
 * otherwise appends. GetSearchResult and GetSelectDevice return copies taken under the instance
 * lock.
 */
package com.example.jjhome.network.entity;

public class ReplayFileList {
	public static ReplayFileList m_fileList = new ReplayFileList();
	public static ReplayFileList Instant()
	{
		return m_fileList;
	}
	
	SearchResult m_searchResult;
	public ReplayFileList()
	{
		m_searchResult = new SearchResult();
	}
	
	/**
	 * Copies each item into a new list, but the begin and end DateTime objects stay shared with
	 * the stored items.
	 */
	public SearchResult GetSearchResult()
	{
		
		SearchResult localResult = new SearchResult();
		
		synchronized(this)
		{
			localResult.strDeviceID = m_searchResult.strDeviceID;
			for(int i=0;i<m_searchResult.fileItem.size();i++)
			{
				FileItem item = m_searchResult.fileItem.get(i);
				FileItem newItem = new FileItem();
				newItem.fileBeginTime = item.fileBeginTime;
				newItem.fileEndTime = item.fileEndTime;
				newItem.nFileSize = item.nFileSize;	
				newItem.strFileName = item.strFileName;
				newItem.fileHandler = item.fileHandler;
				newItem.nFileType = item.nFileType;
				localResult.fileItem.add(newItem);
			}			
		}
		return localResult;
	}		

	public String GetSelectDevice()
	{
		synchronized (this)
		{
			if(m_searchResult.strDeviceID == null)
				return null;
			return new String(m_searchResult.strDeviceID);
		}	
	}
	
	/**
	 * An item is skipped when its formatted begin and end times both match an item already stored,
	 * including one added earlier in this batch. Times are compared to the second, so items that
	 * differ only in milliseconds collapse into one. cur must not exceed items.length, and the
	 * method always returns 0.
	 */
	public int SetSearchResult(String strDeviceID,short total,short cur,FileItem[] items)
	{		
		synchronized (this)
		{
			int rst = 0;
			if(total<=0)
			{
				m_searchResult.fileItem.clear();
				m_searchResult.strDeviceID = strDeviceID;
			}			
			for(int i=0;i<cur;i++)
			{
				FileItem item = new FileItem();
				boolean newItem = true;
				DateTime dataTime = items[i].fileBeginTime;
				DateTime endTime = items[i].fileEndTime;
				String dataStr = dataTime.format();
				String endStr  = endTime.format();
				for(FileItem f : m_searchResult.fileItem)
				{
					String dataStr2 = f.fileBeginTime.format();
					String endStr2  = f.fileEndTime.format();
					if(dataStr.equals(dataStr2)&&endStr.equals(endStr2))
					{
						newItem = false;
						break;
					}
				}
				if(newItem)
				{
					item.fileBeginTime = items[i].fileBeginTime;
					item.fileEndTime = items[i].fileEndTime;
					item.nFileSize = items[i].nFileSize;	
					item.strFileName = items[i].strFileName;
					item.nFileType = items[i].nFileType;
					item.fileHandler = items[i].fileHandler;
					m_searchResult.fileItem.add(item);	
				}				
			}
			return rst;
		}
	}
}
