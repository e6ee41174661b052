/*
 * A top-level bundle at tags 0 to 7: an optional title, a required TaskRecord header, an optional
 * Account, and five optional lists of OrderInfo, Message2, Schedule, Reward and Notice records.
 * readFrom decodes each nested struct and list through the static prototypes, and each nested
 * type's own readFrom and writeTo handle its fields. writeTo leaves out every null member except
 * header.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PackageData extends JceStruct {

	static TaskRecord					defaultTask = new TaskRecord();

	static Account						defaultDetail = new Account();

	/**
	 * Each list prototype holds one empty element that supplies the element type when the stream
	 * decodes that list.
	 */
	static ArrayList<OrderInfo>			defaultOrders = new ArrayList<OrderInfo>();
	static {
		defaultOrders.add(new OrderInfo());
	}

	static ArrayList<Message2>			defaultTasks = new ArrayList<Message2>();
	static {
		defaultTasks.add(new Message2());
	}

	static ArrayList<Schedule>			defaultRewards = new ArrayList<Schedule>();
	static {
		defaultRewards.add(new Schedule());
	}

	static ArrayList<Reward>			defaultItems = new ArrayList<Reward>();
	static {
		defaultItems.add(new Reward());
	}

	static ArrayList<Notice>			defaultNotes = new ArrayList<Notice>();
	static {
		defaultNotes.add(new Notice());
	}

	public String						title = "";

	public TaskRecord					header = null;

	public Account						detail = null;

	public ArrayList<OrderInfo>			orders = null;

	/**
	 * The element types come from the matching prototypes: taskList holds Message2, rewardList
	 * holds Schedule and itemList holds Reward.
	 */
	public ArrayList<Message2>	taskList = null;

	public ArrayList<Schedule>		rewardList = null;

	public ArrayList<Reward>				itemList = null;

	public ArrayList<Notice>				noteList = null;

	public PackageData() {
	}

	public void readFrom(JceInputStream _is) {
		this.title = _is.readString(0, false);
		// header at tag 1 is the only required member, so a stream without it fails to decode.
		this.header = (TaskRecord) _is.read((JceStruct) defaultTask, 1, true);
		this.detail = (Account) _is.read((JceStruct) defaultDetail, 2, false);
		this.orders = (ArrayList<OrderInfo>) _is.read(defaultOrders, 3, false);
		this.taskList = (ArrayList<Message2>) _is.read(defaultTasks, 4, false);
		this.rewardList = (ArrayList<Schedule>) _is.read(defaultRewards, 5, false);
		this.itemList = (ArrayList<Reward>) _is.read(defaultItems, 6, false);
		this.noteList = (ArrayList<Notice>) _is.read(defaultNotes, 7, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != title) {
			_os.write(title, 0);
		}
		// header is written without a null check, unlike every other member.
		_os.write(header, 1);
		if (null != detail) {
			_os.write(detail, 2);
		}
		if (null != orders) {
			_os.write(orders, 3);
		}
		if (null != taskList) {
			_os.write(taskList, 4);
		}
		if (null != rewardList) {
			_os.write(rewardList, 5);
		}
		if (null != itemList) {
			_os.write(itemList, 6);
		}
		if (null != noteList) {
			_os.write(noteList, 7);
		}
	}
}
