/*
 * Holds ResultItem entries in a plain array that grows or shrinks by copying into a new array on
 * each add or remove. The array must be set through a constructor or setResult before any method
 * that reads its length.
 */
package itn.mycapri.beans;

import java.util.List;
import java.util.Vector;

public class Result {
	private ResultItem[] result;

	public Result() {
		super();
	}

	public Result(ResultItem[] result) {
		super();
		this.result = result;
	}

	public Result(List<ResultItem> result) {
		this.result = new ResultItem[result.size()];
		for (int i = 0; i < result.size(); i++) {
			this.result[i] = result.get(i);
		}
	}
	
	public Vector<ResultItem> getList(){
		Vector<ResultItem> v=new Vector<ResultItem>();
		for (ResultItem r : result) {
			v.add(r);
		}
		return v;
	}

	public ResultItem[] getResult() {
		return result;
	}
	
	/**
	 * Matches by name only and returns the first matching position, or -1.
	 */
	public int isPresent(ResultItem r){
		int i=0;
		for (ResultItem rr : result) {
			if(rr.getName().equals(r.getName())){
				return i;
			}
			i++;
		}
		return -1;
	}
	
	public void addResult(ResultItem r){
		ResultItem[] old = result;
		result=new ResultItem[result.length+1];
		int i;
		for (i = 0; i < old.length; i++) {
			result[i]=old[i];
		}
		result[i]=r;
	}
	
	/**
	 * The index must lie inside the array: removing 1 from [a, b, c] gives [a, c].
	 */
	public void removeResult(int index){
		ResultItem[] old = result;
		result=new ResultItem[result.length-1];
		int r=0;
		for (int i=0;  i< old.length; i++) {
			if(i!=index){
				result[r]=old[i];
				r++;
			}
		}
	}

	public void setResult(ResultItem[] result) {
		this.result = result;
	}

}
