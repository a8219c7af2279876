/*
 * Keeps a five-entry high-score table as parallel name, score and accuracy arrays, ordered from
 * highest score down. addScore inserts a new entry at its rank and drops whatever falls past fifth
 * place; toByteArray and fromByteArray write and read five name, score, accuracy triples in the
 * same order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class HighScoreTable {
    
    private String[] names = {"Zed","Quin","Moss","Juno","Vale"};
    private int[] scores = {1000,800,600,400,200};
    private int[] accuracy = {85, 45, 72, 39, 12};
    
    
    public void addScore(String n, int s, int a) {
        
        String[] newnames = new String[6];
        int[] newscores = new int[6];
        int[] newaccuracy = new int[6];        
        
        int ii=0;
        boolean addedScore = false;
        for (int i=0;i<5;i++) {
            
            // Strict less-than ranks a tied score below the existing one; a score beating none is
            // dropped. Example: adding 700 lands at index 2, shifting 600, 400 and 200 down, and
            // the sixth slot (200) is discarded.
            if (scores[i] < s && !addedScore) {
                
                addedScore = true;
                newnames[ii] = n;
                newscores[ii] = s;
                newaccuracy[ii] = a;
                
                ii++;
            }
            
            newnames[ii] = names[i];
            newscores[ii] = scores[i];
            newaccuracy[ii] = accuracy[i];
			ii++;
        }
        
        
        for (int i=0;i<5;++i){
            names[i] = newnames[i];
            scores[i] = newscores[i];
            accuracy[i] = newaccuracy[i];
        }
    }
	
	
	public String getName(int i) {
		return names[i];
	}
	
	
	public int getScore(int i) {
		return scores[i];
	}
	
	
	public int getAccuracy(int i) {
		return accuracy[i];
	}
	
	
	/**
	 * Relies on descending order, so the last slot holds the lowest score.
	 */
	public int getLowestScore() {
		return scores[scores.length-1];
	}
	
	
	public int getHighestScore() {
		return scores[0];
	}
	
	
	//Serialise the data
	public byte[] toByteArray() {
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(baos);
		
		try {
			for (int i=0;i<5;++i) {
				os.writeUTF(names[i]);
				os.writeInt(scores[i]);
				os.writeInt(accuracy[i]);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return baos.toByteArray();
	}
	
	
	//Deserialise the data
	public void fromByteArray(byte[] arr) {
		
		if (arr == null) {
			return;
		}
		
		DataInputStream is = new DataInputStream(new ByteArrayInputStream(arr));
		
		try {
			
			// Must match the write order in toByteArray; on truncated input, entries read before
			// the failure keep their new values and the rest keep their old ones.
			for (int i=0;i<5;++i) {
				names[i] = is.readUTF();
				scores[i] = is.readInt();
				accuracy[i] = is.readInt();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    
    
}
