/*
 * Describes one investment record on a borrowing item: the item's id, name, type, borrower and
 * scale, plus a nested Tender that holds the investment's own time, amount, interest, status and
 * type. The outer toString embeds the Tender's toString, so one call prints both levels.
 */
package com.quarafen.model;

public class TenderDetail_Bean {

	private String id;
	private String borrowName;
	private int borrowType;
	private String borrowUserName;
	/**
	 * Kept as a double here, while Tender_Bean holds scales as an int. Copying a value from here
	 * into that class needs a cast and drops any fraction, so 42.5 becomes 42.
	 */
	private double scales;
	
	/**
	 * Null until setTender is called; toString then prints "tender=null".
	 */
	private Tender tender;
	
	private String tenderTypeStr;

	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public String getBorrowName() {
		return borrowName;
	}
	public void setBorrowName(String borrowName) {
		this.borrowName = borrowName;
	}
	public int getBorrowType() {
		return borrowType;
	}
	public void setBorrowType(int borrowType) {
		this.borrowType = borrowType;
	}
	public String getBorrowUserName() {
		return borrowUserName;
	}
	public void setBorrowUserName(String borrowUserName) {
		this.borrowUserName = borrowUserName;
	}
	public double getScales() {
		return scales;
	}
	public void setScales(double scales) {
		this.scales = scales;
	}
	public Tender getTender() {
		return tender;
	}
	public void setTender(Tender tender) {
		this.tender = tender;
	}
	public String getTenderTypeStr() {
		return tenderTypeStr;
	}
	public void setTenderTypeStr(String tenderTypeStr) {
		this.tenderTypeStr = tenderTypeStr;
	}
	/**
	 * Prints id last, although it is declared first.
	 */
	@Override
	public String toString() {
		return "TenderDetail_Bean [borrowName=" + borrowName + ", borrowType=" + borrowType + ", borrowUserName="
				+ borrowUserName + ", scales=" + scales + ", tender=" + tender + ", tenderTypeStr=" + tenderTypeStr
				+ ", id=" + id + "]";
	}

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing TenderDetail_Bean
	 * and must be created as outer.new Tender().
	 */
	public class Tender{
		/**
		 * A long timestamp, unlike the String addTime in ShangChengPrize_Bean; its unit is not
		 * fixed by this class.
		 */
		private long addTime;
		private String id;
		private double interest;
		private double money;
		private int status;
		private int tenderType;
		public long getAddTime() {
			return addTime;
		}
		public void setAddTime(long addTime) {
			this.addTime = addTime;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public double getInterest() {
			return interest;
		}
		public void setInterest(double interest) {
			this.interest = interest;
		}
		
		public double getMoney() {
			return money;
		}
		public void setMoney(double money) {
			this.money = money;
		}
		
		
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getTenderType() {
			return tenderType;
		}
		public void setTenderType(int tenderType) {
			this.tenderType = tenderType;
		}
		@Override
		public String toString() {
			return "Tender [addTime=" + addTime + ", id=" + id + ", interest=" + interest + ", money=" + money
					+ ", status=" + status + ", tenderType=" + tenderType + "]";
		}
		
		
	}
	
}
