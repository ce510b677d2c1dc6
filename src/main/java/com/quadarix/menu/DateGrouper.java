/*
 * Splits ProgramItem records into runs of neighbouring items created on the same calendar day.
 * Each run is then cut into rows of at most three, and each row becomes a new DateGrouper. A row
 * carries its items, the first ten characters of its first item's createDate as the date, and a
 * title that is that date on a day's first row and "line" on the rest. groupByDate clears the
 * shared groups field at the start of each call, so an instance can be reused.
 */
package com.quadarix.menu;

import com.quadarix.data.ProgramItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateGrouper {

	private Date currentDate;
	private Date previousDate;

	private String groupTitle;
	private String groupDate;
	private ArrayList items = new ArrayList();
	private ArrayList groups = new ArrayList(); // 同一天的视频完整列表

	/**
	 * Compares year, month and day of month in the default time zone; a null date from a failed
	 * parse throws here.
	 */
	@SuppressWarnings("deprecation")
	private boolean isSameDay(Date d1, Date d2) {
		return (d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1
				.getDate() == d2.getDate());
	}

	/**
	 * Reads only the leading yyyy-MM-dd text; on failure it prints the stack trace and returns
	 * null.
	 */
	private Date parseDate(String str) {
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = null;
		try {
			date1 = format1.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date1;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	public String getGroupDate() {
		return groupDate;
	}

	public ArrayList groupByDate(ArrayList list) {
		if (list != null) {
			groups.clear();
			ArrayList group = new ArrayList();
			group.clear();
			// Walks from the last item down to index 1, comparing each item with the one before
			// it, so groups come out in reverse list order. Dates [A,A,B] give groups
			// [[item2],[item1,item0]]. Index 0 is added once i-1 reaches 0.
			for (int i = list.size() - 1; i > 0; i--) {
				currentDate = parseDate(((ProgramItem) list.get(i)).createDate);
				previousDate = parseDate(((ProgramItem) list.get(i - 1)).createDate);

				if (isSameDay(currentDate, previousDate)) {
					group.add((ProgramItem) list.get(i));
					if ((i - 1) == 0) {
						group.add((ProgramItem) list.get(0));
						groups.add(group);
					}
				} else {
					group.add((ProgramItem) list.get(i));
					groups.add(group);
					group = new ArrayList();
					if ((i - 1) == 0) {
						group.add((ProgramItem) list.get(i - 1));
						groups.add(group);
					}
				}
			}

			// 1、把在同一天的视频分组
			// 2、每三个视频分成一组
			// 3、组中第一个条目要打标签
			// 4、建立ArrayList <DateGrouper>给adapter
			ArrayList <DateGrouper> result = new ArrayList<DateGrouper>();
			result.clear();

			// A single item never enters the loop above, so the whole list becomes the only group;
			// an empty list gives an empty result.
			if (list.size() == 1) {
				currentDate = parseDate(((ProgramItem) list.get(0)).createDate);
				groups.add(list);
			}

			for (int i = 0; i < groups.size(); i++) {
				// Rows per day are rounded up: 7 items give 7/3+1 = 3 rows.
				int lines = ((ArrayList) groups.get(i)).size() % 3 == 0 ? ((ArrayList) groups
						.get(i)).size()
						/ 3
						: ((ArrayList) groups.get(i)).size() / 3 + 1;

				for (int j = 0; j < lines; j++) {
					ArrayList aGroup = new ArrayList();
					DateGrouper dategrouper = new DateGrouper();
					if (j == 0)
						dategrouper.setGroupTitle(((ProgramItem) ((ArrayList) groups
								.get(i)).get(j * 3)).createDate.substring(0, 10));
					else
						dategrouper.setGroupTitle("line");
					dategrouper.setGroupDate(((ProgramItem) ((ArrayList) groups
							.get(i)).get(j * 3)).createDate.substring(0, 10));
					for (int k = j * 3; k < j * 3 + 3
							&& k < ((ArrayList) groups.get(i)).size(); k++) {
						aGroup.add((ProgramItem) ((ArrayList) groups.get(i))
								.get(k));
						// A row is stored when it fills its third slot, unless that item is the
						// day's last, which the next check stores, so no row is added twice. Seven
						// items store rows at k=2, 5 and 6.
						if (k % 3 == 2
								&& k < ((ArrayList) groups.get(i)).size() - 1) {
							dategrouper.setItems(aGroup);
							result.add(dategrouper);
						}
						if (k == ((ArrayList) groups.get(i)).size() - 1) {
							dategrouper.setItems(aGroup);
							result.add(dategrouper);
						}
					}
				}
			}
			return result;
		} else
			return null;
	}

	public void setGroupDate(String groupDate) {
		this.groupDate = groupDate;
	}

	public ArrayList getItems() {
		return items;
	}

}
