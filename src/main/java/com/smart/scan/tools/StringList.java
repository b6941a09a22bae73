/*
 * A fixed-capacity list of strings that skips duplicates. After construction or clear it holds two
 * empty-string entries at indices 0 and 1. Index 0 is left out of the duplicate check in contains
 * and of the copy in addAll. get returns an empty string for any index at or past count.
 */
package com.smart.scan.tools;

public class StringList {

    public String[] items = null;

    private int count = 0;

    public int capacity = 0;


    public StringList(StringList stringList){
        capacity = stringList.capacity;
        items = new String[stringList.capacity];
        for(int i=0;i<stringList.capacity;i++){
            items[i] = stringList.get(i);
        }
        count = stringList.size();
    }

    public StringList(int capacity){
        this.capacity = capacity;
        items = new String[this.capacity];
        for(int i=0;i<this.capacity;i++){
            items[i] = "";
        }
        // contains starts at index 1, so with count 0 and then 1 neither call finds a match and
        // both empty entries are added. A third such call would be skipped.
        addUnique("");
        addUnique("");
    }

    public void addUnique(String item){
        if (!contains(item)){
            // The array never grows, so callers must keep count below capacity.
            items[count++] = item;
        }
    }

    /**
     * Example: entries "" and "a" with delta "b" become "b" and "a,b".
     */
    public void appendToAll(String delta){
        for(int i=0;i<count;i++){
            if (items[i].length()==0){
                items[i] = delta;
            }else{
                items[i] = items[i]+","+delta;
            }
        }
    }

    public void setAt(int i,String item){
        // If the same text already sits at a later index, slot i is removed instead, and the later
        // entries shift left by one.
        if (!containsAfter(i,item)){
            items[i] = item;
        }else{
            removeAt(i);
        }
    }

    public void clear(){
        for(int i=0;i<count;i++){
            items[i] = null;
        }
        count = 0;
        addUnique("");
        addUnique("");
    }

    public void addAll(StringList ss){
        for(int i=1;i<ss.size();i++){
            addUnique(ss.get(i));
        }
    }


    public void removeAt(int index){
        for(int i=index;i<count-1;i++){
            items[i] = items[i+1];
        }
        items[count-1] = "";
        count--;
    }

    public String get(int i){
        if (i<count){
            return items[i];
        }else{
            return "";
        }
    }

    public boolean containsAfter(int i,String item){
        for(int j=i+1;j<count;j++){
            if (items[j].equals(item)){
                return true;
            }
        }
        return false;
    }

    public boolean contains(String item){
        for(int i=1;i<count;i++){
            if (items[i].equals(item)){
                return true;
            }
        }
        return false;
    }

    public int size(){
        return count;
    }


}
