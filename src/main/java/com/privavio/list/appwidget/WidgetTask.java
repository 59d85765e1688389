package com.privavio.list.appwidget;

/**
 * Holds the attributes of one task row shown in the widget.
 */
class WidgetTask {
	long listId;
	long taskId;
	String title;
	/**
	 * Kept as the raw database string and parsed when the row is built.
	 */
	String dueDate;

	public WidgetTask(long listId, long taskId, String title, String dueDate) {
		this.listId = listId;
		this.taskId = taskId;
		this.title = title;
		this.dueDate = dueDate;
	}
}
