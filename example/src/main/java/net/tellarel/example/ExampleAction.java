/*
 * Spring MVC action that BoxWebController dispatches by URL, where each public no-arg method
 * answers one name and the @Page names map to JSPs. The controller binds request parameters onto
 * the fields through the setters before it calls a method, so every method reads values that were
 * bound for the current request. form and save put the action itself into the model as "note".
 * upload reports the bound file, list turns the grid arguments into a paged query, and apply,
 * approve and status share leaveId as the workflow's business key.
 */
package net.tellarel.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tellarel.commonevent.domain.CommonEventListener;
import net.tellarel.hibernate.dao.DataAccesser;
import net.tellarel.hibernate.dao.Find;
import net.tellarel.hibernate.dao.FindBy;
import net.tellarel.mvc.anno.Page;
import net.tellarel.mvc.upload.UploadAction;
import net.tellarel.osworkflow.BoxOsWorkflowTemplate;
import net.tellarel.osworkflow.WorkflowAction;
import net.tellarel.osworkflow.WorkflowStart;
import net.tellarel.view.grid.GridAction;
import net.tellarel.view.grid.GridModelAndView;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

import com.opensymphony.workflow.loader.StepDescriptor;

/**
 * The example's action: a validated form, a page-only URL, an upload, a grid and a workflow.
 */
@Page(pages = { "form:/WEB-INF/jsp/form.jsp", "save:/WEB-INF/jsp/saved.jsp", "about:/WEB-INF/jsp/about.jsp",
		"upload:/WEB-INF/jsp/uploaded.jsp", "apply:/WEB-INF/jsp/leave.jsp", "approve:/WEB-INF/jsp/leave.jsp",
		"status:/WEB-INF/jsp/leave.jsp" })
public class ExampleAction extends UploadAction {
	// Set through its setter; status uses it to find the workflow instance for leaveId and then to
	// read that instance's current steps.
	private BoxOsWorkflowTemplate workflowTemplate;

	private DataAccesser dataAccesser;

	/** The grid's start, limit, sort and dir, bound from the request. */
	private final GridAction grid = new GridAction();

	// Form fields: the JSP gets them through the getters of the "note" model object, so a refused
	// submission shows the values that were bound.
	private String title;
	private String email;
	// These defaults are what a fresh form shows: kind "note", no tags checked and priority "1".
	private String kind = "note";
	private String[] tags = {};
	private String priority = "1";
	private String text;
	// Business key bound from the request; both workflow annotations name it in bizKeyNameInModel,
	// and each workflow method puts it in the model under that same key.
	private String leaveId;

	/** The form, filled from this action: its defaults, or the values of a refused submission. */
	public ModelAndView form() {
		return new ModelAndView().addObject("note", this);
	}

	/** Runs only when the form passes its validation. */
	public ModelAndView save() {
		return new ModelAndView().addObject("note", this);
	}

	// With no file in the request, the model stays empty, so the page has to cope when fileName
	// and fileSize are missing.
	public ModelAndView upload() {
		MultipartFile file = getFiledata();
		ModelAndView mav = new ModelAndView();
		if (file != null) {
			mav.addObject("fileName", file.getOriginalFilename()).addObject("fileSize", file.getSize());
		}
		return mav;
	}

	/** The common-event listeners as grid JSON. */
	public ModelAndView list() {
		// All CommonEventListener rows are queried with no restriction; the sort order and the
		// page window both come from the same grid arguments.
		FindBy find = Find.findBy(CommonEventListener.class).byOrder(grid.getGridArgs());
		find.byPage(grid.getGridArgs());
		GridModelAndView mav = new GridModelAndView();
		// For a paged find, DataAccesser.findBy works out the page number as start / limit + 1, so
		// start 30 with limit 15 gives page 3.
		mav.setPageData(dataAccesser.findBy(find));
		// "id" is the key property of CommonEventListener.
		mav.setId("id");
		return mav;
	}

	/** Queues the start of the leave workflow; the schedule runs it. */
	@WorkflowStart(name = "leave", bizKeyNameInModel = "leaveId")
	public ModelAndView apply() {
		// The model key has to stay equal to the annotation's bizKeyNameInModel; renaming only one
		// of them breaks the link.
		return new ModelAndView().addObject("leaveId", leaveId).addObject("state", "start queued");
	}

	/** Queues the approve action of the leave workflow bound to leaveId. */
	@WorkflowAction(name = "approve", bizKeyNameInModel = "leaveId")
	public ModelAndView approve() {
		return new ModelAndView().addObject("leaveId", leaveId).addObject("state", "approve queued");
	}

	/** The current steps of the leave workflow bound to leaveId. */
	public ModelAndView status() {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("leaveId", leaveId);
		List<String> steps = new ArrayList<String>();
		// Steps are read only after a load that returns true; otherwise the list stays empty and
		// the state reads "no running workflow".
		if (workflowTemplate.loadWorkflowInstance(new String[] { "leaveId" }, model)) {
			for (Object step : workflowTemplate.getCurrentStepDescriptors()) {
				// Each element is cast to StepDescriptor. One step named review yields "at step
				// [review]" through List.toString.
				steps.add(((StepDescriptor) step).getName());
			}
		}
		return new ModelAndView().addObject("leaveId", leaveId).addObject("state",
				steps.isEmpty() ? "no running workflow" : "at step " + steps);
	}

	public void setWorkflowTemplate(BoxOsWorkflowTemplate workflowTemplate) {
		this.workflowTemplate = workflowTemplate;
	}

	public void setDataAccesser(DataAccesser dataAccesser) {
		this.dataAccesser = dataAccesser;
	}

	// These setters receive the start, limit, sort and dir request parameters and store them in
	// the GridAction, not in fields of this action.
	public void setStart(int start) {
		grid.setStart(start);
	}

	public void setLimit(int limit) {
		grid.setLimit(limit);
	}

	public void setSort(String sort) {
		grid.setSort(sort);
	}

	public void setDir(String dir) {
		grid.setDir(dir);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLeaveId() {
		return leaveId;
	}

	public void setLeaveId(String leaveId) {
		this.leaveId = leaveId;
	}
}
