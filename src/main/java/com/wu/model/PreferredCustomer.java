package com.wu.model;

/**
 * Preferred customer (PCP) data.
 */
public class PreferredCustomer {

	/** The pcp number. */
	public String  pcp_nbr;
	
	/** The account number. */
	public String account_nbr;

	/** The new_points_earned. */
	private Integer new_points_earned;

	/**
	 * These fields are package-private, so they can be set directly within com.wu.model as well as
	 * through the setters.
	 */
	String issue_date, total_points_earned;


    /**
     * Creates an empty instance.
     */
    public PreferredCustomer() {
    }

	/**
	 * Instantiates a new preferred customer.
	 *
	 * @param pcp_number the pcp_number
	 * @param account_number the account_number
	 */
	PreferredCustomer(String pcp_number, String account_number){
		this.pcp_nbr = pcp_number;
		this.account_nbr = account_number;
	}

    public Integer getNew_points_earned() {
        return new_points_earned;
    }

    public void setNew_points_earned(Integer new_points_earned) {
        this.new_points_earned = new_points_earned;
    }

    public String getIssue_date() {
		return issue_date;
	}

	public void setIssue_date(String issue_date) {
		this.issue_date = issue_date;
	}

	public String getPcp_nbr() {
		return pcp_nbr;
	}

	public void setPcp_nbr(String pcp_nbr) {
		this.pcp_nbr = pcp_nbr;
	}

	public String getAccount_nbr() {
		return account_nbr;
	}

	public void setAccount_nbr(String account_nbr) {
		this.account_nbr = account_nbr;
	}

	public String getTotal_points_earned() {
		return total_points_earned;
	}

	public void setTotal_points_earned(String total_points_earned) {
		this.total_points_earned = total_points_earned;
	}


	
	
}
