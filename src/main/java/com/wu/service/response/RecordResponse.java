package com.wu.service.response;

import java.util.List;

/*
 * {   
    	"col": [
          {
            "idref": "1",
            "value": "EnglishTC"
          },
          {
            "idref": "2",
            "value": "1"
          },
          . . .
        ],
        "version": "1",
        "action": "ADD"
      }
 */

public class RecordResponse {
	
	List<RecordColumn> col;
	
	String version;
	
	String action;
}
